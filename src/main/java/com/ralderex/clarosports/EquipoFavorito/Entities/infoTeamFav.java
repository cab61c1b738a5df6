package com.ralderex.clarosports.EquipoFavorito.Entities;

/**
 * Team shown on the team page: name and crest URL ("info" of the team data).
 */
public class infoTeamFav {
    private String name;
    private String imgEscudo;

    public String getName() {
        return name;
    }

    public String getImgEscudo() {
        return imgEscudo;
    }
}
