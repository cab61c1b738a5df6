/*
 * Holds recent results for both teams as lists of short codes. The fragment colours the codes G, P
 * and E and shows team A's list reversed.
 */
package com.ralderex.clarosports.DetalleMatch.Info.Entities;

import java.util.List;

public class UltimosEncuentrosMatch {
    private List<String> team_a;

    private List<String> team_b;

    public List<String> getTeam_a() {
        return team_a;
    }

    public void setTeam_a(List<String> team_a) {
        this.team_a = team_a;
    }

    public List<String> getTeam_b() {
        return team_b;
    }

    public void setTeam_b(List<String> team_b) {
        this.team_b = team_b;
    }
}
