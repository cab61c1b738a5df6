/*
 * Retrofit endpoint for the tweet feed. A GET returns a Tweets wrapper whose success flag and list
 * of rowsTweets come from the response body.
 */
package com.ralderex.clarosports.Destacados.RedesSociales.Interfaces;

import com.ralderex.clarosports.Destacados.RedesSociales.Entities.rowsTweets;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ITweets {

    @GET("methods/v5_0/info/get/tweets")
    Call<Tweets> getTweets();

    class Tweets {
        private boolean success;
        private List<rowsTweets> data;

        public boolean isSuccess() {
            return success;
        }

        public List<rowsTweets> getData() {
            return data;
        }
    }
}
