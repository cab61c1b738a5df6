package com.ralderex.clarosports.OtrosDeportes.Entities;

/**
 * A ranking row of an other-sports section (pilots, players): name, flag, points and competition.
 */
public class rankingOtrosDeportes {
    private String nombre;
    private String imgBandera;
    private String puntos;
    private String competencia;

    public String getNombre() {
        return nombre;
    }

    public String getImgBandera() {
        return imgBandera;
    }

    public String getPuntos() {
        return puntos;
    }

    public String getCompetencia() {
        return competencia;
    }
}
