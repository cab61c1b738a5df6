/*
 * Declares a Retrofit GET endpoint that fetches a ranking for the value placed in its path, and
 * the two classes its response is read into. The wrapper holds a success flag and a data object,
 * which holds one user's entry plus the full list of ranking entries.
 */
package com.ralderex.clarosports.GanaGol.Interfaces;

import com.ralderex.clarosports.GanaGol.Entities.rankingUser;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface Iranking {
    @GET("methods/v5_0/info/get/ganagol/ranking/{cel}")
    Call<rankingGanaGol> getRanking(@Path("cel") String cel);


    class rankingGanaGol {
        private boolean success;
        private dataRanking data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public dataRanking getData() {
            return data;
        }

        public void setData(dataRanking data) {
            this.data = data;
        }
    }

    class dataRanking {
        private rankingUser user;
        private ArrayList<rankingUser> ranking;

        public rankingUser getUser() {
            return user;
        }

        public void setUser(rankingUser user) {
            this.user = user;
        }

        public ArrayList<rankingUser> getRanking() {
            return ranking;
        }

        public void setRanking(ArrayList<rankingUser> ranking) {
            this.ranking = ranking;
        }
    }
}
