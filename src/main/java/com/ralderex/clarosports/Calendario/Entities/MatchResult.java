package com.ralderex.clarosports.Calendario.Entities;

import com.ralderex.clarosports.Utils.BaseEntity;

/**
 * A match known only by its id.
 */
public class MatchResult extends BaseEntity {
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
