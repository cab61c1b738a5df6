/*
 * Holds three vote counts for a match forecast: a win for side a, a win for side b and a draw.
 * Each is an int that reads 0 until set.
 */
package com.ralderex.clarosports.GanaGol.Entities;

import com.ralderex.clarosports.Utils.BaseEntity;

public class pronosticoVotos extends BaseEntity {
    private int ganaa;
    private int ganab;
    private int empate;

    public int getGanaa() {
        return ganaa;
    }

    public void setGanaa(int ganaa) {
        this.ganaa = ganaa;
    }

    public int getGanab() {
        return ganab;
    }

    public void setGanab(int ganab) {
        this.ganab = ganab;
    }

    public int getEmpate() {
        return empate;
    }

    public void setEmpate(int empate) {
        this.empate = empate;
    }
}
