package com.ralderex.clarosports.Calendario.Entities;

/**
 * One match of a round or date, as listed by get_matches_by_{key}_{id}.json: a calendar row, with
 * the crests, abbreviations and stream the home strip and the streaming section show.
 */
public class rowsCalendaryMatches extends MatchResultV3 {
    private String team_A_escudo_128;
    private String team_A_abbr;
    private String team_B_escudo_128;
    private String team_B_abbr;
    private String stream_url;
    private boolean show_button;

    public String getTeam_A_escudo_128() {
        return team_A_escudo_128;
    }

    public String getTeam_A_abbr() {
        return team_A_abbr;
    }

    public String getTeam_B_escudo_128() {
        return team_B_escudo_128;
    }

    public String getTeam_B_abbr() {
        return team_B_abbr;
    }

    public String getStream_url() {
        return stream_url;
    }

    public boolean isShow_button() {
        return show_button;
    }
}
