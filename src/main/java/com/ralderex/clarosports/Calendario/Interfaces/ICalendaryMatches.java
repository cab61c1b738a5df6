/*
 * Retrofit interface that fetches matches for a pair of identifiers. Each identifier pair is
 * offered in two URL styles, and both convert into CalendaryMatches.
 */
package com.ralderex.clarosports.Calendario.Interfaces;

import com.ralderex.clarosports.Calendario.Entities.rowsCalendaryMatches;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ICalendaryMatches {

    /**
     * Retrofit substitutes the arguments into the template, so id "1" and id2 "2" request
     * methods/v5_0/info/get/matches/by/1/2.
     */
    @GET("methods/v5_0/info/get/matches/by/{id}/{id2}")
    public Call<CalendaryMatches> getCalendaryMatches(@Path("id") String id, @Path("id2") String id2);

    /**
     * The same two values are joined into a file name, so "1" and "2" give
     * get_matches_by_1_2.json.
     */
    @GET("get_matches_by_{id}_{id2}.json")
    public Call<CalendaryMatches> getCFCalendaryMatches(@Path("id") String id, @Path("id2") String id2);

    class CalendaryMatches {

        private boolean success;
        private List<rowsCalendaryMatches> matches;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<rowsCalendaryMatches> getMatches() {
            return matches;
        }

        public void setMatches(List<rowsCalendaryMatches> matches) {
            this.matches = matches;
        }
    }

}
