package com.ralderex.clarosports.DetalleMatch.Alineacion.Interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Line-ups of a match as HTML, from the static host or from its Dev5 twin.
 */
public interface IAlineacionMatch {

    @GET("get_match_alineacion_v5_{matchId}.json")
    Call<AlineacionMatch> getAlineacionMatch(@Path("matchId") String idmatch);

    @GET("methods/v5_0/info/get/match/{matchId}/alineacion")
    Call<AlineacionMatch> getAlineacionMatchDev5(@Path("matchId") String idmatch);

    class AlineacionMatch {
        private boolean success;
        private String html;

        public String getHtml() {
            return html;
        }
    }
}
