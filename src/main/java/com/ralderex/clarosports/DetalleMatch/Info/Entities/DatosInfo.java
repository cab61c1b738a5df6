/*
 * Plain holder of a match's general data. There are no setters, so each getter returns its
 * deserialized value, or null when the response lacked it.
 */
package com.ralderex.clarosports.DetalleMatch.Info.Entities;

/**
 * General data of a match: competition, date, time, stadium, city and referee.
 */
public class DatosInfo {
    private String torneo;
    private String fecha;
    private String hora;
    private String estadio;
    private String ciudad;
    private String arbitro;

    public String getTorneo() {
        return torneo;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getEstadio() {
        return estadio;
    }

    public String getCiudad() {
        return ciudad;
    }

    public String getArbitro() {
        return arbitro;
    }
}
