package com.ralderex.clarosports.Home.Entities;

/**
 * One photo of a home gallery.
 */
public class GaleriaDataHome {
    private String url;

    public String getUrl() {
        return url;
    }
}
