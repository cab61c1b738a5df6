package com.ralderex.clarosports.Utils.Entities;

/**
 * One kind of match alert (goals, cautions, ...) as listed by the notifications endpoint.
 */
public class rowsNotifications {
    private int id;
    private String name;
    private String description;
    private String initial;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getInitial() {
        return initial;
    }
}
