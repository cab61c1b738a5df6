package com.ralderex.clarosports.Calendario.Entities;

/**
 * One match of a round or date, as listed by get_matches_by_{key}_{id}.json.
 */
public class rowsCalendaryMatches {
    private int match_id;
    private int date_id;
    private int team_A_id;
    private int team_A_goals;
    private int team_B_id;
    private int team_B_goals;
    private int season_id;
    private int round_id;
    private int group_id;
    private int winner_id;
    private int state_id;
    private int stadium_id;
    private int competition_id;
    private String date_description;
    private String date_match;
    private String hour_match;
    private String team_A_name;
    private String team_A_escudo;
    private String team_A_escudo_128;
    private String team_A_abbr;
    private String team_B_name;
    private String team_B_escudo;
    private String team_B_escudo_128;
    private String team_B_abbr;
    private String competition_name;
    private String season_name;
    private String round_name;
    private String group_name;
    private String stadium_name;
    private String state_name;
    private String state_colour;
    private String period_initial;
    private String minute;
    private String second;
    private String stream_url;
    private boolean show_button;

    public int getMatch_id() {
        return match_id;
    }

    public int getDate_id() {
        return date_id;
    }

    public int getTeam_A_id() {
        return team_A_id;
    }

    public int getTeam_A_goals() {
        return team_A_goals;
    }

    public int getTeam_B_id() {
        return team_B_id;
    }

    public int getTeam_B_goals() {
        return team_B_goals;
    }

    public int getSeason_id() {
        return season_id;
    }

    public int getRound_id() {
        return round_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public int getWinner_id() {
        return winner_id;
    }

    public int getState_id() {
        return state_id;
    }

    public int getStadium_id() {
        return stadium_id;
    }

    public int getCompetition_id() {
        return competition_id;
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

    public String getTeam_A_name() {
        return team_A_name;
    }

    public String getTeam_A_escudo() {
        return team_A_escudo;
    }

    public String getTeam_A_escudo_128() {
        return team_A_escudo_128;
    }

    public String getTeam_A_abbr() {
        return team_A_abbr;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public String getTeam_B_escudo() {
        return team_B_escudo;
    }

    public String getTeam_B_escudo_128() {
        return team_B_escudo_128;
    }

    public String getTeam_B_abbr() {
        return team_B_abbr;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public String getSeason_name() {
        return season_name;
    }

    public String getRound_name() {
        return round_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getStadium_name() {
        return stadium_name;
    }

    public String getState_name() {
        return state_name;
    }

    public String getState_colour() {
        return state_colour;
    }

    public String getPeriod_initial() {
        return period_initial;
    }

    public String getMinute() {
        return minute;
    }

    public String getSecond() {
        return second;
    }

    public String getStream_url() {
        return stream_url;
    }

    public boolean isShow_button() {
        return show_button;
    }
}
