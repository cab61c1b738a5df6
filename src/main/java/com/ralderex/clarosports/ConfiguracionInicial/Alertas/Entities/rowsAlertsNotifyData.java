package com.ralderex.clarosports.ConfiguracionInicial.Alertas.Entities;

/**
 * An alert kind of the catalogue (goals, cards, ...).
 */
public class rowsAlertsNotifyData {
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
