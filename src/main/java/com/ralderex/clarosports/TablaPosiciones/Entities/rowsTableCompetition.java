/*
 * Wrapper holding the list of rounds of a competition, set and read as a whole.
 */
package com.ralderex.clarosports.TablaPosiciones.Entities;

import java.util.List;

public class rowsTableCompetition {

    private List<rowsTableCompetitionR> rounds;

    public List<rowsTableCompetitionR> getRounds() {
        return rounds;
    }

    public void setRounds(List<rowsTableCompetitionR> rounds) {
        this.rounds = rounds;
    }
}
