/*
 * Read-only holder: the fields have getters but no setters or constructor, so they are filled from
 * outside, as by a JSON converter. Each competition nests its rounds, and each round nests its
 * dates.
 */
package com.ralderex.clarosports.Calendario.Entities;

import java.util.List;

/**
 * A competition of the calendar with its rounds.
 */
public class rowsCalendaryData {
    private int competition_id;
    private String name;
    private String competition_image;
    private int type_id;
    private String type_name;
    private int display_order;
    private List<rowsCalendaryDataRounds> rounds;

    public int getCompetition_id() {
        return competition_id;
    }

    public String getName() {
        return name;
    }

    public String getCompetition_image() {
        return competition_image;
    }

    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public int getDisplay_order() {
        return display_order;
    }

    /**
     * Null when never set; check before looping.
     */
    public List<rowsCalendaryDataRounds> getRounds() {
        return rounds;
    }
}
