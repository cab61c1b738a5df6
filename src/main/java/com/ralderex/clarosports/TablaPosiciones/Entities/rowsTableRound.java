/*
 * Read-only standings row with no setters: team identity and crest, a text position and integer
 * counts, each at its default (null or 0) unless filled by reflection.
 */
package com.ralderex.clarosports.TablaPosiciones.Entities;

/**
 * A team's row in a round's standings (list tables and group tables). position is text, as TextView.setText takes it.
 */
public class rowsTableRound {
    private int team_id;
    private String team_name;
    private String team_short_name;
    private String team_escudo;
    /**
     * Text, so any sort on it as a string puts "10" before "2"; parse it to order numerically.
     */
    private String position;
    private int matches_played;
    private int matches_won;
    private int matches_lost;
    private int matches_draw;
    private int goals_done;
    private int goals_against;
    /**
     * Read as supplied; nothing here checks that it equals goals_done minus goals_against, e.g. 12
     * and 7 giving 5.
     */
    private int goals_difference;
    private int points;

    public int getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTeam_short_name() {
        return team_short_name;
    }

    public String getTeam_escudo() {
        return team_escudo;
    }

    public String getPosition() {
        return position;
    }

    public int getMatches_played() {
        return matches_played;
    }

    public int getMatches_won() {
        return matches_won;
    }

    public int getMatches_lost() {
        return matches_lost;
    }

    public int getMatches_draw() {
        return matches_draw;
    }

    public int getGoals_done() {
        return goals_done;
    }

    public int getGoals_against() {
        return goals_against;
    }

    public int getGoals_difference() {
        return goals_difference;
    }

    public int getPoints() {
        return points;
    }
}
