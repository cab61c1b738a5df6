package com.ralderex.clarosports.DetalleMatch.Estadisticas.Entities;

/**
 * Match statistics as an HTML table.
 */
public class DataEstadisticas {
    private String html;

    public String getHtml() {
        return html;
    }
}
