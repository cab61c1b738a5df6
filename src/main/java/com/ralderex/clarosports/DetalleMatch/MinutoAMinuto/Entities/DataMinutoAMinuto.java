/*
 * Mutable holder for one minute-by-minute match snapshot: a raw HTML string, the two teams'
 * abbreviations, 128-named image strings and goal counts, and the competition, stadium, state,
 * period and clock values, plus one boolean flag. It has no constructor logic, validation or
 * derived values. Each getter returns exactly what the matching setter last stored. Unset fields
 * keep Java defaults: null for strings, 0 for ints and false for the boolean.
 */
package com.ralderex.clarosports.DetalleMatch.MinutoAMinuto.Entities;

public class DataMinutoAMinuto {

    /**
     * Stored as given, including null. This class never checks whether the text is a full document
     * or a fragment.
     */
    private String html;
    /**
     * Defaults to 0 until set. No check ties it to any other field.
     */
    private int match_id;
    private String date_description;
    private String team_A_abbr;
    private String team_A_escudo_128;
    /**
     * Plain int with no range check, so a negative or inconsistent score is kept as passed. The
     * same holds for team_B_goals.
     */
    private int team_A_goals;
    private String team_B_abbr;
    private String team_B_escudo_128;
    private int team_B_goals;

    private String competition_name;
    private String stadium_name;

    /**
     * The numeric id and state_name are independent fields. Setting one never updates the other,
     * so callers must keep them matching.
     */
    private int state_id;
    private String state_name;

    /**
     * Unlike minute and second, all period values are strings. Any numeric use needs parsing by
     * the caller.
     */
    private String period_id;
    private String period_initial;
    private String period_minute;

    /**
     * Kept as strings with no format rule, so an empty or non-numeric value is accepted.
     */
    private String minute_correction;
    private String minute_extra;
    /**
     * Minute and second are set separately and never normalized. For example, second 75 stays 75
     * and is not carried into minute.
     */
    private int minute;
    private int second;

    /**
     * An int with no relation enforced against minute. A minute above this limit is still stored
     * unchanged.
     */
    private int minute_limit;

    /**
     * The date-time is an unparsed string, so any format or null is kept as is.
     */
    private String date_hour_match;

    /**
     * The getter is named isShow_cronometer, following the boolean bean convention. The flag is
     * false until set.
     */
    private boolean show_cronometer;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public String getDate_description() {
        return date_description;
    }

    public void setDate_description(String date_description) {
        this.date_description = date_description;
    }

    public String getTeam_A_abbr() {
        return team_A_abbr;
    }

    public void setTeam_A_abbr(String team_A_abbr) {
        this.team_A_abbr = team_A_abbr;
    }

    public String getTeam_A_escudo_128() {
        return team_A_escudo_128;
    }

    public void setTeam_A_escudo_128(String team_A_escudo_128) {
        this.team_A_escudo_128 = team_A_escudo_128;
    }

    public int getTeam_A_goals() {
        return team_A_goals;
    }

    public void setTeam_A_goals(int team_A_goals) {
        this.team_A_goals = team_A_goals;
    }

    public String getTeam_B_abbr() {
        return team_B_abbr;
    }

    public void setTeam_B_abbr(String team_B_abbr) {
        this.team_B_abbr = team_B_abbr;
    }

    public String getTeam_B_escudo_128() {
        return team_B_escudo_128;
    }

    public void setTeam_B_escudo_128(String team_B_escudo_128) {
        this.team_B_escudo_128 = team_B_escudo_128;
    }

    public int getTeam_B_goals() {
        return team_B_goals;
    }

    public void setTeam_B_goals(int team_B_goals) {
        this.team_B_goals = team_B_goals;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public String getStadium_name() {
        return stadium_name;
    }

    public void setStadium_name(String stadium_name) {
        this.stadium_name = stadium_name;
    }

    public int getState_id() {
        return state_id;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getPeriod_initial() {
        return period_initial;
    }

    public void setPeriod_initial(String period_initial) {
        this.period_initial = period_initial;
    }

    public String getPeriod_minute() {
        return period_minute;
    }

    public void setPeriod_minute(String period_minute) {
        this.period_minute = period_minute;
    }

    public String getMinute_correction() {
        return minute_correction;
    }

    public void setMinute_correction(String minute_correction) {
        this.minute_correction = minute_correction;
    }

    public String getMinute_extra() {
        return minute_extra;
    }

    public void setMinute_extra(String minute_extra) {
        this.minute_extra = minute_extra;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getMinute_limit() {
        return minute_limit;
    }

    public void setMinute_limit(int minute_limit) {
        this.minute_limit = minute_limit;
    }

    public String getDate_hour_match() {
        return date_hour_match;
    }

    public void setDate_hour_match(String date_hour_match) {
        this.date_hour_match = date_hour_match;
    }

    public boolean isShow_cronometer() {
        return show_cronometer;
    }

    public void setShow_cronometer(boolean show_cronometer) {
        this.show_cronometer = show_cronometer;
    }
}
