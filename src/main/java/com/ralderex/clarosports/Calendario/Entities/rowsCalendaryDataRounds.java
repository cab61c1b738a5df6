/*
 * Getter-only holder for one round, the middle level of the competition, round and date tree; it
 * has no setters, so its values are filled from outside.
 */
package com.ralderex.clarosports.Calendario.Entities;

import java.util.List;

/**
 * A round of a competition's calendar; round_state_name "Activo" marks the current one.
 */
public class rowsCalendaryDataRounds {
    private int season_id;
    private String season_name;
    private int round_id;
    private String round_name;
    private int round_state_id;
    private String round_state_name;
    private List<rowsCalendaryDataRoundsDates> dates;

    public int getSeason_id() {
        return season_id;
    }

    public String getSeason_name() {
        return season_name;
    }

    public int getRound_id() {
        return round_id;
    }

    public String getRound_name() {
        return round_name;
    }

    public int getRound_state_id() {
        return round_state_id;
    }

    /**
     * Null when absent, so test with "Activo".equals(...).
     */
    public String getRound_state_name() {
        return round_state_name;
    }

    /**
     * Null when never set; each entry is a date of this round.
     */
    public List<rowsCalendaryDataRoundsDates> getDates() {
        return dates;
    }
}
