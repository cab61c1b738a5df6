/*
 * Read-only carousel card with an id, an ordering number and its display texts; it implements
 * Serializable and its own fields are only ints and Strings.
 */
package com.ralderex.clarosports.Promocional.Entities;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One promotion card of the carousel. Cards are shown by ascending orden.
 */
public class Promos implements Serializable {
    private int id;
    private int orden;
    private String titulo;
    private String descripcionCorta;
    private String media;
    private String buttonText;

    public int getId() {
        return id;
    }

    public int getOrden() {
        return orden;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcionCorta() {
        return descripcionCorta;
    }

    public String getMedia() {
        return media;
    }

    public String getButtonText() {
        return buttonText;
    }

    public static class Comparators {
        public static final Comparator<Promos> ORDER = new Comparator<Promos>() {
            @Override
            public int compare(Promos a, Promos b) {
                // Returns -1, 0 or 1 without subtracting, so extreme orden values cannot overflow;
                // e.g. 2 vs 5 gives -1, 5 vs 5 gives 0 and 7 vs 5 gives 1.
                return a.orden < b.orden ? -1 : (a.orden == b.orden ? 0 : 1);
            }
        };
    }
}
