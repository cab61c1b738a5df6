package com.ralderex.clarosports.TablaPosiciones.Entities;

/**
 * A competition that has standings; show_refresh marks one being played (the round tables offer a reload).
 */
public class rowsTableList {
    private int competition_id;
    private String competition_name;
    private String competition_image;
    private int competition_display_order;
    private boolean show_refresh;

    public int getCompetition_id() {
        return competition_id;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public String getCompetition_image() {
        return competition_image;
    }

    public int getCompetition_display_order() {
        return competition_display_order;
    }

    public boolean isShow_refresh() {
        return show_refresh;
    }
}
