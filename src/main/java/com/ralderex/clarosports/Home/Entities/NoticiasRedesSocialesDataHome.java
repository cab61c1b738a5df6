/*
 * Read-only holder of four integer counters with no setters; each stays 0 unless filled by
 * reflection, so a missing counter reads the same as a real zero.
 */
package com.ralderex.clarosports.Home.Entities;

/**
 * Social counters of a news item (key social_networks).
 */
public class NoticiasRedesSocialesDataHome {
    private int num_comments;
    private int num_shared;
    private int num_visualizations;
    private int num_likes;

    public int getNum_comments() {
        return num_comments;
    }

    public int getNum_shared() {
        return num_shared;
    }

    public int getNum_visualizations() {
        return num_visualizations;
    }

    public int getNum_likes() {
        return num_likes;
    }
}
