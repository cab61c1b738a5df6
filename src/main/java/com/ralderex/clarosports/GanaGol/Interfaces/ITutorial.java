/*
 * Declares a parameterless Retrofit GET whose body maps to tutorialInicial; its data list holds
 * the tutorialPage entries and stays null if the response omits it.
 */
package com.ralderex.clarosports.GanaGol.Interfaces;

import com.ralderex.clarosports.GanaGol.Entities.tutorialPage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Pages of the how-to-play tutorial.
 */
public interface ITutorial {

    @GET("methods/v5_0/info/get/ganagol/tutorial")
    Call<tutorialInicial> getTutorialInicio();

    class tutorialInicial {
        private ArrayList<tutorialPage> data;

        public ArrayList<tutorialPage> getData() {
            return data;
        }
    }
}
