/*
 * Plain holder for one round: its id, its name, a numeric state and a state name, and a groups
 * flag.
 */
package com.ralderex.clarosports.TablaPosiciones.Entities;

public class rowsTableCompetitionR {

    private int round_id;
    private String round_name;
    /**
     * The numeric state and its state name are stored independently, and neither setter keeps the
     * other in step.
     */
    private int round_state_id;
    private String round_state_name;
    private boolean groups;

    public int getRound_id() {
        return round_id;
    }

    public void setRound_id(int round_id) {
        this.round_id = round_id;
    }

    public String getRound_name() {
        return round_name;
    }

    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }

    public int getRound_state_id() {
        return round_state_id;
    }

    public void setRound_state_id(int round_state_id) {
        this.round_state_id = round_state_id;
    }

    public String getRound_state_name() {
        return round_state_name;
    }

    public void setRound_state_name(String round_state_name) {
        this.round_state_name = round_state_name;
    }

    public boolean isGroups() {
        return groups;
    }

    public void setGroups(boolean groups) {
        this.groups = groups;
    }
}
