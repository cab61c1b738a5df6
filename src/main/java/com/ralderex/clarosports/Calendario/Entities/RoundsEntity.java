/*
 * Holds one round of a season: season and round ids and names, the round's state id and name, and
 * the list of its dates. Calendario fills one instance per source round through the setters. Its
 * PosicionRonda reads the state name to choose the opening page.
 */
package com.ralderex.clarosports.Calendario.Entities;

import com.ralderex.clarosports.Utils.BaseEntity;

import java.util.ArrayList;

public class RoundsEntity extends BaseEntity {

    private int season_id;
    private int round_id;
    private int round_state_id;
    private String season_name;
    private String round_name;
    private String round_state_name;
    /**
     * Stays null when the source round had no dates, because Calendario only calls setDates in
     * that case; readers must check for null before iterating.
     */
    private ArrayList<BaseEntity> dates;

    public RoundsEntity() {
    }

    public int getSeason_id() {
        return season_id;
    }

    public void setSeason_id(int season_id) {
        this.season_id = season_id;
    }

    public int getRound_id() {
        return round_id;
    }

    public void setRound_id(int round_id) {
        this.round_id = round_id;
    }

    public int getRound_state_id() {
        return round_state_id;
    }

    public void setRound_state_id(int round_state_id) {
        this.round_state_id = round_state_id;
    }

    public String getSeason_name() {
        return season_name;
    }

    public void setSeason_name(String season_name) {
        this.season_name = season_name;
    }

    public String getRound_name() {
        return round_name;
    }

    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }

    public String getRound_state_name() {
        return round_state_name;
    }

    public void setRound_state_name(String round_state_name) {
        this.round_state_name = round_state_name;
    }

    public ArrayList<BaseEntity> getDates() {
        return dates;
    }

    public void setDates(ArrayList<BaseEntity> dates) {
        // Keeps the caller's list reference itself, so later changes to that list are visible
        // through getDates.
        this.dates = dates;
    }
}
