package com.ralderex.clarosports.GanaGol.Entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A prediction round: its name (pager title), its state ("Activo" is the current one) and its dates.
 */
public class round implements Serializable {
    private String round_name;
    private String round_state_name;
    private ArrayList<fecha> dates;

    public String getRound_name() {
        return round_name;
    }

    public String getRound_state_name() {
        return round_state_name;
    }

    public ArrayList<fecha> getDates() {
        return dates;
    }
}
