/*
 * Holds a match header as read from a response. There are no setters, so every field comes from
 * deserialization and keeps its Java default when absent: null for the Strings and Integers, 0 for
 * the ints, false for the booleans. Values are returned exactly as received, with no checks or
 * derived fields.
 */
package com.ralderex.clarosports.DetalleMatch.Entities;

/**
 * Header of a match: teams, score, state, kick-off countdown and running clock.
 */
public class infoHeaderMatchDetail {
    private String team_A_name;
    private String team_B_name;
    private String team_A_escudo;
    private String team_B_escudo;
    private String team_A_escudo_XXS;
    private String team_B_escudo_XXS;
    /**
     * Plain ints, so a missing score reads as 0, the same as a real nil score.
     */
    private int team_A_goals;
    private int team_B_goals;
    private int state_id;
    private String state_name;
    private boolean show_counter;
    private String hora;
    private String fecha;
    /**
     * The countdown arrives already split into hours, minutes and seconds. Nothing here combines
     * or normalizes them.
     */
    private int hours_to_date;
    private int minutes_to_date;
    private int seconds_to_date;
    /**
     * Boxed, unlike second, so a missing value stays null. Unboxing it, for example into an int,
     * throws NullPointerException.
     */
    private Integer minute_extra;
    private Integer minute;
    private int second;
    private String period_initial;
    private boolean show_cronometer;
    private int minute_limit;
    private String torneo;
    private String estadio;

    public String getTeam_A_name() {
        return team_A_name;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public String getTeam_A_escudo() {
        return team_A_escudo;
    }

    public String getTeam_B_escudo() {
        return team_B_escudo;
    }

    public String getTeam_A_escudo_XXS() {
        return team_A_escudo_XXS;
    }

    public String getTeam_B_escudo_XXS() {
        return team_B_escudo_XXS;
    }

    public int getTeam_A_goals() {
        return team_A_goals;
    }

    public int getTeam_B_goals() {
        return team_B_goals;
    }

    public int getState_id() {
        return state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public boolean isShow_counter() {
        return show_counter;
    }

    public String getHora() {
        return hora;
    }

    public String getFecha() {
        return fecha;
    }

    public int getHours_to_date() {
        return hours_to_date;
    }

    public int getMinutes_to_date() {
        return minutes_to_date;
    }

    public int getSeconds_to_date() {
        return seconds_to_date;
    }

    /**
     * May return null, so check before unboxing or doing arithmetic.
     */
    public Integer getMinute_extra() {
        return minute_extra;
    }

    /**
     * May return null when the minute is absent, unlike getSecond, which gives 0.
     */
    public Integer getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public String getPeriod_initial() {
        return period_initial;
    }

    public boolean isShow_cronometer() {
        return show_cronometer;
    }

    public int getMinute_limit() {
        return minute_limit;
    }

    public String getTorneo() {
        return torneo;
    }

    public String getEstadio() {
        return estadio;
    }
}
