/*
 * Static strings holding the endpoints and request values used by the streaming screens.
 */
package com.ralderex.clarosports.streaming.constants;

public class Constants {

    public static String urlLoginFutbolClaro = "http://tools.sso.example/getInfo/ws.php";

    public static String eventLoginFutbolClaro = "getSuscriptions";

    public static String BASE_URL_FUTBOL_CLARO = "https://www.sportsportal.example/api/";

    /**
     * The paging parameters are fixed inside the string rather than added per request.
     */
    public static String URL_UPCOMING = "https://www.sportsportal.example/api/calendar/1/upcoming?start=-1&count=4";
    public static String URL_RESUMEN_FECHA = "https://www.sportsportal.example/api/goals?type=resume";
    /**
     * Concatenated once at class initialization, so reassigning BASE_URL_FUTBOL_CLARO later does
     * not change this value.
     */
    public static String URL_GOLES_FECHA = BASE_URL_FUTBOL_CLARO + "goals";


    public static String API_KEY = "YOUR_API_KEY";

    public static String MATCH_PRUEBA = "2375";

}
