package com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Entities;

/**
 * The favourite team the server holds for a user; id is numeric text.
 */
public class rowsFavoriteTeam {
    private String id;
    private String name;
    private String shortName;
    private String img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getImg() {
        return img;
    }
}
