package com.ralderex.clarosports.DetalleMatch.NarracionDePartido.Entities;

/**
 * Audio narration of a match: its stream, the two teams and the broadcaster (originUrl).
 */
public class rowsDataFactoryStreaming {
    private String originUrl;
    private String teamA;
    private String teamB;
    private String streamingUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }
}
