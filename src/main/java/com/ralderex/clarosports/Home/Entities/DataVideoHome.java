/*
 * Read-only clip holder without setters: fecha stays text and media an int, and every field keeps
 * its default (null or 0) unless filled by reflection.
 */
package com.ralderex.clarosports.Home.Entities;

/**
 * One clip of the home video card.
 */
public class DataVideoHome {
    private String description;
    private String fecha;
    private String path;
    private int media;

    public String getDescription() {
        return description;
    }

    public String getFecha() {
        return fecha;
    }

    public String getPath() {
        return path;
    }

    public int getMedia() {
        return media;
    }
}
