package com.ralderex.clarosports.Widget.Entities;

import com.j256.ormlite.field.DatabaseField;

/**
 * A match card of the home-screen widget: read from widget_V5.json and stored per widget id (one row per match and widget), with the widget's current page in widget_position.
 */
public class rowsWidgetMatch {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int widget_id;
    @DatabaseField
    private int widget_position;
    @DatabaseField
    private int match_id;
    @DatabaseField
    private String team_A_name;
    @DatabaseField
    private String team_B_name;
    @DatabaseField
    private int team_A_goals;
    @DatabaseField
    private int team_B_goals;
    @DatabaseField
    private String team_A_escudo_XXS;
    @DatabaseField
    private String team_B_escudo_XXS;
    @DatabaseField
    private int state_id;
    @DatabaseField
    private String date_state_name;
    @DatabaseField
    private String period_initial;
    @DatabaseField
    private int minute;
    @DatabaseField
    private int second;
    @DatabaseField
    private int minute_limit;
    @DatabaseField
    private boolean show_counter;
    @DatabaseField
    private int hours_to_date;
    @DatabaseField
    private int minutes_to_date;
    @DatabaseField
    private int seconds_to_date;
    @DatabaseField
    private String hour_match;
    @DatabaseField
    private String date_match;
    @DatabaseField
    private String date_description;
    @DatabaseField
    private String competition_name;

    public int getWidget_id() {
        return widget_id;
    }

    public void setWidget_id(int widget_id) {
        this.widget_id = widget_id;
    }

    public int getWidget_position() {
        return widget_position;
    }

    public void setWidget_position(int widget_position) {
        this.widget_position = widget_position;
    }

    public int getMatch_id() {
        return match_id;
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

    public String getTeam_A_escudo_XXS() {
        return team_A_escudo_XXS;
    }

    public String getTeam_B_escudo_XXS() {
        return team_B_escudo_XXS;
    }

    public int getState_id() {
        return state_id;
    }

    public String getDate_state_name() {
        return date_state_name;
    }

    public String getPeriod_initial() {
        return period_initial;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public int getMinute_limit() {
        return minute_limit;
    }

    public boolean isShow_counter() {
        return show_counter;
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

    public String getHour_match() {
        return hour_match;
    }

    public String getDate_match() {
        return date_match;
    }

    public String getDate_description() {
        return date_description;
    }

    public String getCompetition_name() {
        return competition_name;
    }
}
