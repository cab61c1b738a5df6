package com.ralderex.clarosports.EquipoFavorito.Entities;

/**
 * One past result of the team: "G" won, "E" drawn, "P" lost, and the round number it was played in.
 */
public class LastMatchesData {
    private String resultado;
    private int fecha;

    public String getResultado() {
        return resultado;
    }

    public int getFecha() {
        return fecha;
    }
}
