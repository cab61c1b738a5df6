/*
 * Holder filled only through setters; it declares no getters, so nothing in this class exposes the
 * values it stores.
 */
package com.ralderex.clarosports.Calendario.Entities;

import com.ralderex.clarosports.Utils.BaseEntity;

/**
 * A date of a calendar round; state_initial "A" marks the current one.
 */
public class DatesEntity extends BaseEntity {
    private int date_id;
    private String description;
    private int state_id;
    private String state_name;
    private String state_initial;

    public void setDate_id(int date_id) {
        this.date_id = date_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    /**
     * Single-letter code compared as text; it stays null when never set, so compare with
     * "A".equals(...).
     */
    public void setState_initial(String state_initial) {
        this.state_initial = state_initial;
    }
}
