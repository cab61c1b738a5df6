/*
 * Plain data holder for one match as the calendar code handles it. Numeric ids and goal counts are
 * stored as ints, and every label is stored as a String: dates, hour, team and competition names,
 * state name and colour, and the clock minute and second. Each value is read and written through
 * its own getter and setter. Extending BaseEntity lets it sit in ArrayList<BaseEntity> lists like
 * the ones RoundsEntity and Calendario build.
 */
package com.ralderex.clarosports.Calendario.Entities;

import com.ralderex.clarosports.Utils.BaseEntity;

public class MatchResultV3 extends BaseEntity {

    /**
     * Every int field starts at 0 until its setter runs, so a 0 read back cannot be told apart
     * from a value that was never filled in.
     */
    private int match_id;
    private int date_id;
    private int team_A_id;
    /**
     * Goal counts are kept exactly as given; neither this setter nor team_B_goals checks for
     * negative values or relates them to each other.
     */
    private int team_A_goals;
    private int team_B_id;
    private int team_B_goals;
    private int season_id;
    private int round_id;
    private int group_id;
    /**
     * Stored independently of the team ids and goal counts; nothing here checks that it matches
     * team_A_id, team_B_id or the score.
     */
    private int winner_id;
    private int state_id;
    private int stadium_id;
    private int competition_id;
    /**
     * Every String field starts null and stays null unless its setter is called, so readers must
     * handle null.
     */
    private String date_description;
    /**
     * Date and hour are kept as raw text with no parsing or format check, so any comparison or
     * sorting must parse them first.
     */
    private String date_match;
    private String hour_match;
    private String team_A_name;
    private String team_A_escudo;
    private String team_B_name;
    private String team_B_escudo;
    private String competition_name;
    private String season_name;
    private String round_name;
    private String group_name;
    private String stadium_name;
    private String state_name;
    private String state_colour;
    private String period_initial;
    /**
     * Minute and second are Strings, not numbers; arithmetic on the clock needs the caller to
     * parse them, and non-numeric text is stored unchanged.
     */
    private String minute;
    private String second;

    /**
     * No-argument constructor leaves every field at its default (0 or null); all population
     * happens through the setters below.
     */
    public MatchResultV3() {
    }

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public int getDate_id() {
        return date_id;
    }

    public void setDate_id(int date_id) {
        this.date_id = date_id;
    }

    public int getTeam_A_id() {
        return team_A_id;
    }

    public void setTeam_A_id(int team_A_id) {
        this.team_A_id = team_A_id;
    }

    public int getTeam_A_goals() {
        return team_A_goals;
    }

    public void setTeam_A_goals(int team_A_goals) {
        // No validation: a value such as -1 is stored and returned as-is.
        this.team_A_goals = team_A_goals;
    }

    public int getTeam_B_id() {
        return team_B_id;
    }

    public void setTeam_B_id(int team_B_id) {
        this.team_B_id = team_B_id;
    }

    public int getTeam_B_goals() {
        return team_B_goals;
    }

    public void setTeam_B_goals(int team_B_goals) {
        this.team_B_goals = team_B_goals;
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

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getWinner_id() {
        return winner_id;
    }

    public void setWinner_id(int winner_id) {
        this.winner_id = winner_id;
    }

    public int getState_id() {
        return state_id;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }

    public int getStadium_id() {
        return stadium_id;
    }

    public void setStadium_id(int stadium_id) {
        this.stadium_id = stadium_id;
    }

    public int getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(int competition_id) {
        this.competition_id = competition_id;
    }

    public String getDate_description() {
        return date_description;
    }

    public void setDate_description(String date_description) {
        this.date_description = date_description;
    }

    public String getDate_match() {
        return date_match;
    }

    public void setDate_match(String date_match) {
        this.date_match = date_match;
    }

    public String getHour_match() {
        return hour_match;
    }

    public void setHour_match(String hour_match) {
        this.hour_match = hour_match;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public String getTeam_A_escudo() {
        return team_A_escudo;
    }

    public void setTeam_A_escudo(String team_A_escudo) {
        this.team_A_escudo = team_A_escudo;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public String getTeam_B_escudo() {
        return team_B_escudo;
    }

    public void setTeam_B_escudo(String team_B_escudo) {
        this.team_B_escudo = team_B_escudo;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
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

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getStadium_name() {
        return stadium_name;
    }

    public void setStadium_name(String stadium_name) {
        this.stadium_name = stadium_name;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getState_colour() {
        return state_colour;
    }

    public void setState_colour(String state_colour) {
        this.state_colour = state_colour;
    }

    public String getPeriod_initial() {
        return period_initial;
    }

    public void setPeriod_initial(String period_initial) {
        this.period_initial = period_initial;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        // Like every setter here, replaces the field with the given reference, including null,
        // without any check.
        this.second = second;
    }
}
