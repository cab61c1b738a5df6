package com.ralderex.clarosports.Home.Entities;

/**
 * Data of a recorded share; only stored.
 */
public class shareData {
    private int new_id;
    private int num_shared;

    public int getNew_id() {
        return new_id;
    }

    public int getNum_shared() {
        return num_shared;
    }
}
