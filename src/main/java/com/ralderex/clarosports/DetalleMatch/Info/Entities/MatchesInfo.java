/*
 * Describes one past match: its date, tournament, the two team names and the goals each team
 * scored. The information fragment joins date and tournament into one line. It compares the two
 * goal counts to colour each team's badge as a win, draw or loss.
 */
package com.ralderex.clarosports.DetalleMatch.Info.Entities;

public class MatchesInfo {
    private String fecha;
    private String team_a;
    /**
     * An int that is never set stays 0, and the fragment shows and compares it as a real score.
     */
    private int team_a_gol;
    private String team_b;
    private int team_b_gol;
    private String torneo;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getTeam_a() {
        return team_a;
    }

    public void setTeam_a(String team_a) {
        this.team_a = team_a;
    }

    public int getTeam_a_gol() {
        return team_a_gol;
    }

    public void setTeam_a_gol(int team_a_gol) {
        this.team_a_gol = team_a_gol;
    }

    public String getTeam_b() {
        return team_b;
    }

    public void setTeam_b(String team_b) {
        this.team_b = team_b;
    }

    public int getTeam_b_gol() {
        return team_b_gol;
    }

    public void setTeam_b_gol(int team_b_gol) {
        this.team_b_gol = team_b_gol;
    }

    public String getTorneo() {
        return torneo;
    }

    public void setTorneo(String torneo) {
        this.torneo = torneo;
    }
}
