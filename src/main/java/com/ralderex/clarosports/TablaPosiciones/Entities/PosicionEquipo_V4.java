/*
 * Mutable standings row that callers fill field by field through setters, with grupo naming the
 * group the row belongs to. No field is derived from another here, so counts, difference, points
 * and position are whatever the caller last set, and unset ints read 0.
 */
package com.ralderex.clarosports.TablaPosiciones.Entities;

/**
 * A team's standings row tagged with its group (grupo), as the group table adapter shows it.
 */
public class PosicionEquipo_V4 {
    private int team_id;
    private String team_name;
    private String team_short_name;
    private String team_escudo;
    private int matches_played;
    private int matches_won;
    private int matches_lost;
    private int matches_draw;
    private int goals_done;
    private int goals_against;
    /**
     * Stored as given, not computed: for 12 goals scored and 7 against, the caller must set 5
     * itself.
     */
    private int goals_difference;
    /**
     * Also stored as given; nothing here totals it from wins and draws.
     */
    private int points;
    /**
     * Held as text and stored as is; null until setPosition is called.
     */
    private String position;
    /**
     * The only field with no counterpart in rowsTableRound; null until setGrupo is called.
     */
    private String grupo;

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public void setTeam_short_name(String team_short_name) {
        this.team_short_name = team_short_name;
    }

    public String getTeam_escudo() {
        return team_escudo;
    }

    public void setTeam_escudo(String team_escudo) {
        this.team_escudo = team_escudo;
    }

    public int getMatches_played() {
        return matches_played;
    }

    public void setMatches_played(int matches_played) {
        this.matches_played = matches_played;
    }

    public void setMatches_won(int matches_won) {
        this.matches_won = matches_won;
    }

    public void setMatches_lost(int matches_lost) {
        this.matches_lost = matches_lost;
    }

    public void setMatches_draw(int matches_draw) {
        this.matches_draw = matches_draw;
    }

    public void setGoals_done(int goals_done) {
        this.goals_done = goals_done;
    }

    public void setGoals_against(int goals_against) {
        this.goals_against = goals_against;
    }

    public int getGoals_difference() {
        return goals_difference;
    }

    public void setGoals_difference(int goals_difference) {
        this.goals_difference = goals_difference;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }
}
