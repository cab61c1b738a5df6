package com.ralderex.clarosports.Calendario.Entities;

/**
 * A date (matchday part) of a round; state_initial "A" marks the current one.
 */
public class rowsCalendaryDataRoundsDates {
    private int date_id;
    private String description;
    private int state_id;
    private String state_name;
    private String state_initial;

    public int getDate_id() {
        return date_id;
    }

    public String getDescription() {
        return description;
    }

    public int getState_id() {
        return state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public String getState_initial() {
        return state_initial;
    }
}
