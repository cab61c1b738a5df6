package com.ralderex.clarosports.GanaGol.Interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Matches of one date of a round, with the number's own votes.
 */
public interface IMatches {

    @GET("methods/v5_0/info/get/ganagol/matches/{numero}/{dateId}")
    Call<MatchesInicial> getMatchesInicio(@Path("numero") String numero, @Path("dateId") String dateId);

    class MatchesInicial {
        private IPronostico.DataPronosticoInicio data;

        public IPronostico.DataPronosticoInicio getData() {
            return data;
        }
    }
}
