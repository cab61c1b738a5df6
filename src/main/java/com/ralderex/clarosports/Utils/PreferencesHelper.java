/*
 * Static helpers over the app's private SharedPreferences file: a string getter and setter used by
 * the phone-number methods, two boolean flags, and int access to any named file. Every write calls
 * commit, so it reaches storage before the method returns.
 */
package com.ralderex.clarosports.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Keeps the app's settings in its SharedPreferences file. A value saved as null is removed, so
 * getPreference returns null again.
 */
public class PreferencesHelper {

    private static final String PREFERENCES = "ClaroSportsPreferences";
    private static final String MSISDN_FUTBOL = "MSISDN_FUTBOL_CLARO";
    private static final String PERMISO_PARTIDOS = "PERMISO_PARTIDOS_FUTBOL_CLARO";
    private static final String PERMISO_GOLES = "PERMISO_GOLES_FUTBOL_CLARO";

    /**
     * Read once from android.os.Build when the class is loaded.
     */
    public static String OS_manufacturer = Build.MANUFACTURER;
    public static String OS_marca = Build.BRAND;
    public static String OS_model = Build.MODEL;
    public static String OS_version = Build.VERSION.RELEASE;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent; SharedPreferences throws ClassCastException if the key
     * holds a non-string value such as a saved boolean.
     */
    public static String getPreference(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // commit writes synchronously on the calling thread, so the change is on storage once this
        // returns.
        editor.commit();
    }

    public static String getMsisdnFutbolFromPreferences(Context context) {
        return getPreference(context, MSISDN_FUTBOL);
    }

    public static void saveMsisdnFutbolOnPreferences(Context context, String msisdn) {
        savePreference(context, MSISDN_FUTBOL, msisdn);
    }

    public static void savePartidosPermission(Context context, boolean permission) {
        getPreferences(context).edit().putBoolean(PERMISO_PARTIDOS, permission).commit();
    }

    public static void saveGolesPermission(Context context, boolean permission) {
        getPreferences(context).edit().putBoolean(PERMISO_GOLES, permission).commit();
    }

    public static boolean getPartidosPermissionFromPreferences(Context context) {
        // False when never saved, the same as an explicit false.
        return getPreferences(context).getBoolean(PERMISO_PARTIDOS, false);
    }

    public static boolean getGolesPermissionFromPreferences(Context context) {
        return getPreferences(context).getBoolean(PERMISO_GOLES, false);
    }

    /** Stores an int under key in the preferences file named file. */
    public static void setValorInt(Context context, String file, int value, String key) {
        // Writes to the file named by file, not the main file, so getValorEsperadoInt must be
        // given the same file and key.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getValorEsperadoInt(Context context, String file, String key) {
        // Returns 0 when absent, indistinguishable from a stored 0.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
