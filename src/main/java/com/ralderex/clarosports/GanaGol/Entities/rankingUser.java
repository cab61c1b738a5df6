package com.ralderex.clarosports.GanaGol.Entities;

import java.util.Comparator;

/**
 * One row of the prediction-game ranking: position, number and points (all text as served).
 */
public class rankingUser {
    private String pos;
    private String cel;
    private String puntos;

    public String getPos() {
        return pos;
    }

    public String getCel() {
        return cel;
    }

    public String getPuntos() {
        return puntos;
    }

    public static class Comparators {
        /**
         * By position, lowest first; a position that is not a number goes last.
         */
        public static Comparator<rankingUser> ORDER = new Comparator<rankingUser>() {
            @Override
            public int compare(rankingUser a, rankingUser b) {
                return Integer.compare(number(a.pos), number(b.pos));
            }
        };

        private static int number(String pos) {
            try {
                return Integer.parseInt(pos.trim());
            } catch (Exception e) {
                return Integer.MAX_VALUE;
            }
        }
    }
}
