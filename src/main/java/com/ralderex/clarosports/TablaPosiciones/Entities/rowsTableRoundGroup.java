package com.ralderex.clarosports.TablaPosiciones.Entities;

import java.util.List;

/**
 * A group of a group-stage round with its standings rows.
 */
public class rowsTableRoundGroup {
    private String group_name;
    private List<rowsTableRound> positions;

    public String getGroup_name() {
        return group_name;
    }

    public List<rowsTableRound> getPositions() {
        return positions;
    }
}
