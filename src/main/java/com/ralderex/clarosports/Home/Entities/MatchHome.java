/*
 * Carries one match's teams, score, crests in two sizes, state, competition, schedule and stream
 * link, filled either by reflection through the empty constructor or by copying a calendar row.
 * Ordering compares a text key built from date_match and hour_match, so it is lexicographic and
 * follows time order only when both keep fixed-width, zero-padded formats.
 */
package com.ralderex.clarosports.Home.Entities;

import com.ralderex.clarosports.Calendario.Entities.rowsCalendaryMatches;

/**
 * A match as the home strip, the team page and the streaming section show it. Matches sort by
 * kick-off: date_match ("yyyy-MM-dd"), then hour_match ("HH:mm").
 */
public class MatchHome implements Comparable<MatchHome> {
    private int match_id;
    private int state_id;
    private String state_name;
    private String state_colour;
    private String team_A_name;
    private String team_B_name;
    private int team_A_goals;
    private int team_B_goals;
    private String team_A_escudo_128;
    private String team_B_escudo_128;
    private String team_A_escudo;
    private String team_B_escudo;
    private String team_A_abbr;
    private String team_B_abbr;
    private String competition_name;
    private String date_description;
    private String date_match;
    private String hour_match;
    private String stream_url;
    private boolean show_button;
    /**
     * Not copied from the calendar row and not part of the sort key; set only through
     * setDate_hour_match.
     */
    private String date_hour_match;

    /**
     * Leaves every field at its default: 0, false or null.
     */
    public MatchHome() {
    }

    /**
     * Copies each field from the calendar row one by one; a field added to the class must also be
     * added to this list or it stays at its default.
     */
    public MatchHome(rowsCalendaryMatches match) {
        match_id = match.getMatch_id();
        state_id = match.getState_id();
        state_name = match.getState_name();
        state_colour = match.getState_colour();
        team_A_name = match.getTeam_A_name();
        team_B_name = match.getTeam_B_name();
        team_A_goals = match.getTeam_A_goals();
        team_B_goals = match.getTeam_B_goals();
        team_A_escudo = match.getTeam_A_escudo();
        team_B_escudo = match.getTeam_B_escudo();
        team_A_escudo_128 = match.getTeam_A_escudo_128();
        team_B_escudo_128 = match.getTeam_B_escudo_128();
        team_A_abbr = match.getTeam_A_abbr();
        team_B_abbr = match.getTeam_B_abbr();
        competition_name = match.getCompetition_name();
        date_description = match.getDate_description();
        date_match = match.getDate_match();
        hour_match = match.getHour_match();
        stream_url = match.getStream_url();
        show_button = match.isShow_button();
    }

    /**
     * Joins date and hour with a space and turns a null part into an empty string, so a null never
     * reaches compareTo. With a null date and hour "10:00" the key is " 10:00", whose leading
     * space sorts before any digit, so such a match comes before every dated one.
     */
    private static String key(String date, String hour) {
        return (date == null ? "" : date) + " " + (hour == null ? "" : hour);
    }

    @Override
    public int compareTo(MatchHome other) {
        // Compares characters, not times: an unpadded "9:30" sorts after "10:00" because '9' is
        // greater than '1'. Equal keys give 0, and a stable sort such as Collections.sort keeps
        // those matches in their original order.
        return key(date_match, hour_match).compareTo(key(other.date_match, other.hour_match));
    }

    public int getMatch_id() {
        return match_id;
    }

    public int getState_id() {
        return state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public String getState_colour() {
        return state_colour;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public int getTeam_A_goals() {
        return team_A_goals;
    }

    public int getTeam_B_goals() {
        return team_B_goals;
    }

    public String getTeam_A_escudo_128() {
        return team_A_escudo_128;
    }

    public String getTeam_B_escudo_128() {
        return team_B_escudo_128;
    }

    public String getTeam_A_escudo() {
        return team_A_escudo;
    }

    public String getTeam_B_escudo() {
        return team_B_escudo;
    }

    public String getTeam_A_abbr() {
        return team_A_abbr;
    }

    public String getTeam_B_abbr() {
        return team_B_abbr;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public String getDate_description() {
        return date_description;
    }

    public String getDate_match() {
        return date_match;
    }

    public String getHour_match() {
        return hour_match;
    }

    public String getStream_url() {
        return stream_url;
    }

    public boolean isShow_button() {
        return show_button;
    }

    public String getDate_hour_match() {
        return date_hour_match;
    }

    public void setDate_hour_match(String date_hour_match) {
        this.date_hour_match = date_hour_match;
    }
}
