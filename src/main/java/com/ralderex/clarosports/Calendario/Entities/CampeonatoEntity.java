/*
 * Bean filled through setters; only name and rounds are read back here, while the id, type and
 * display order have setters but no getters.
 */
package com.ralderex.clarosports.Calendario.Entities;

import com.ralderex.clarosports.Utils.BaseEntity;
import java.util.ArrayList;

/**
 * A calendar competition with its rounds (RoundsEntity), copied from the calendar response.
 */
public class CampeonatoEntity extends BaseEntity {
    private int competition_id;
    private String name;
    private int type_id;
    private String type_name;
    private int display_order;
    private ArrayList<BaseEntity> rounds;

    public void setCompetition_id(int competition_id) {
        this.competition_id = competition_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public ArrayList<BaseEntity> getRounds() {
        return rounds;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller show here; elements
     * come back as BaseEntity and need a cast.
     */
    public void setRounds(ArrayList<BaseEntity> rounds) {
        this.rounds = rounds;
    }
}
