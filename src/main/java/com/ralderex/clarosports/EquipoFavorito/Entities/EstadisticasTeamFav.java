/*
 * Read-only holder of one team's standings figures; with no setters or constructor, every field
 * keeps its default (null or 0) unless filled by reflection, such as by a JSON mapper.
 */
package com.ralderex.clarosports.EquipoFavorito.Entities;

/**
 * Table figures of the team: position, played, won, drawn, lost and points ("statistics").
 */
public class EstadisticasTeamFav {
    /**
     * Held as text, unlike the integer counts below.
     */
    private String position;
    private int matches_played;
    private int matches_won;
    private int matches_draw;
    private int matches_lost;
    private int points;

    public String getPosition() {
        return position;
    }

    public int getMatches_played() {
        return matches_played;
    }

    public int getMatches_won() {
        return matches_won;
    }

    public int getMatches_draw() {
        return matches_draw;
    }

    public int getMatches_lost() {
        return matches_lost;
    }

    public int getPoints() {
        return points;
    }
}
