/*
 * Wrapper holding a list of rowsTableList competition entries, set and read as a whole.
 */
package com.ralderex.clarosports.TablaPosiciones.Entities;

import java.util.List;

public class rowsTable {

    private List<rowsTableList> competitions;

    public List<rowsTableList> getCompetitions() {
        return competitions;
    }

    public void setCompetitions(List<rowsTableList> competitions) {
        this.competitions = competitions;
    }
}
