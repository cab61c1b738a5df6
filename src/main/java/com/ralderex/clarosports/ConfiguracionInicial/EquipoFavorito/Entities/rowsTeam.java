/*
 * ORMLite persists the five annotated fields, and the class is Serializable, so an instance can go
 * into a Bundle or Intent extra. The same class serves both list rows and the stored favourite.
 */
package com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities;

import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;

/**
 * A team that can be chosen as favourite (ITeams) and the favourite team stored locally.
 */
public class rowsTeam implements Serializable {
    /**
     * Row key the database assigns on insert, separate from team_id; no accessor for it is
     * declared here.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int team_id;
    @DatabaseField
    private String team_name;
    @DatabaseField
    private String team_short_name;
    @DatabaseField
    private String team_escudo;
    /** Marks the team picked in the list; not stored or sent. */
    private boolean selected;

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_short_name() {
        return team_short_name;
    }

    public void setTeam_short_name(String team_short_name) {
        this.team_short_name = team_short_name;
    }

    public String getTeam_escudo() {
        return team_escudo;
    }

    public void setTeam_escudo(String team_escudo) {
        this.team_escudo = team_escudo;
    }

    public boolean getSelected() {
        return selected;
    }

    /**
     * Nothing here keeps a single team selected; a caller must clear the previous pick itself.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
