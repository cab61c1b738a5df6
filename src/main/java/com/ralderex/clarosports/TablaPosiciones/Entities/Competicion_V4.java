/*
 * Plain holder for one competition's id, display order and name, filled through its setters. Its
 * text form is just the name.
 */
package com.ralderex.clarosports.TablaPosiciones.Entities;

import com.ralderex.clarosports.Utils.BaseEntity;

public class Competicion_V4 extends BaseEntity {
    private int competition_id;
    private int competition_display_order;
    private String competition_name;

    public int getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(int competition_id) {
        this.competition_id = competition_id;
    }

    public int getCompetition_display_order() {
        return competition_display_order;
    }

    public void setCompetition_display_order(int competition_display_order) {
        this.competition_display_order = competition_display_order;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    /**
     * Returns only the name, so anything that renders this object as text shows the competition
     * name. This is null until setCompetition_name is called.
     */
    @Override
    public String toString() {
        return competition_name;
    }
}
