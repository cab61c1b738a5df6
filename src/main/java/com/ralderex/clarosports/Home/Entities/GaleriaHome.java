/*
 * Read-only gallery holder: cover image, title, date, stage and championship as text, plus the
 * photo list; without setters, fields stay null unless filled by reflection.
 */
package com.ralderex.clarosports.Home.Entities;

import java.util.List;

/**
 * Photo gallery attached to a home news row (key gal1).
 */
public class GaleriaHome {
    private String imgPortada;
    private String title;
    private String fecha;
    private String etapa;
    private String campeonato;
    /**
     * Null, not empty, when the payload omits it.
     */
    private List<GaleriaDataHome> data;

    public String getImgPortada() {
        return imgPortada;
    }

    public String getTitle() {
        return title;
    }

    public String getFecha() {
        return fecha;
    }

    public String getEtapa() {
        return etapa;
    }

    public String getCampeonato() {
        return campeonato;
    }

    public List<GaleriaDataHome> getData() {
        return data;
    }
}
