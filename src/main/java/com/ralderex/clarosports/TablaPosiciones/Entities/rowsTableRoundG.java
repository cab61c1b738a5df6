/*
 * Wrapper holding a list of rowsTableRoundGroup groups, set and read as a whole.
 */
package com.ralderex.clarosports.TablaPosiciones.Entities;

import java.util.List;

public class rowsTableRoundG {

    private List<rowsTableRoundGroup> groups;

    public List<rowsTableRoundGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<rowsTableRoundGroup> groups) {
        this.groups = groups;
    }
}
