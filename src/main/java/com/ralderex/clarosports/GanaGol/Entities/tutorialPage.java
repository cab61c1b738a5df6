package com.ralderex.clarosports.GanaGol.Entities;

/**
 * One page of the how-to-play tutorial: an image URL.
 */
public class tutorialPage {
    private int id;
    private String media;

    public int getId() {
        return id;
    }

    public String getMedia() {
        return media;
    }
}
