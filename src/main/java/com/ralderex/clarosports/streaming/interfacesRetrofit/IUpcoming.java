/*
 * Retrofit call fetching a list of upcoming matches, with the address passed on each call and the
 * key sent as apikey.
 */
package com.ralderex.clarosports.streaming.interfacesRetrofit;

import com.ralderex.clarosports.Home.Entities.MatchHome;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface IUpcoming {
    @GET
    Call<List<MatchHome>> getUpcomingEvents(@Url String URL, @Header("apikey") String apiKey);
}
