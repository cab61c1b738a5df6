/*
 * Declares one Retrofit GET and the nested types its JSON body maps to: PronosticoInicial holds a
 * success flag and a DataPronosticoInicio, which pairs a Competition, itself a list of rounds,
 * with a list of matches.
 */
package com.ralderex.clarosports.GanaGol.Interfaces;

import com.ralderex.clarosports.GanaGol.Entities.match;
import com.ralderex.clarosports.GanaGol.Entities.round;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Rounds of the competition and the matches of the current date, for one number.
 */
public interface IPronostico {

    /**
     * Retrofit puts numero into the {numero} path segment, URL-encoding it; nothing is sent until
     * the returned Call is executed or enqueued.
     */
    @GET("methods/v5_0/info/get/ganagol/pronostico/{numero}")
    Call<PronosticoInicial> getPronosticoInicio(@Path("numero") String numero);

    class PronosticoInicial {
        private boolean success;
        private DataPronosticoInicio data;

        public boolean isSuccess() {
            return success;
        }

        public DataPronosticoInicio getData() {
            return data;
        }
    }

    class DataPronosticoInicio implements Serializable {
        private Competition competition;
        private ArrayList<match> matches;

        public Competition getCompetition() {
            return competition;
        }

        public ArrayList<match> getMatches() {
            return matches;
        }
    }

    /**
     * Serializable like DataPronosticoInicio, unlike the outer PronosticoInicial.
     */
    class Competition implements Serializable {
        private ArrayList<round> rounds;

        public ArrayList<round> getRounds() {
            return rounds;
        }
    }
}
