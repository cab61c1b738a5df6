package com.ralderex.clarosports.GanaGol.Entities;

import java.io.Serializable;

/**
 * One date of a prediction round, e.g. "Fecha 10"; activo marks the current one.
 */
public class fecha implements Serializable {
    private String description;
    private boolean activo;
    private int date_id;

    public String getDescription() {
        return description;
    }

    public boolean isActivo() {
        return activo;
    }

    public int getDate_id() {
        return date_id;
    }
}
