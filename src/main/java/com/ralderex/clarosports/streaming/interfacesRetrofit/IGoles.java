/*
 * Retrofit endpoints that fetch a list of goal items, each sending its key in an apikey header.
 */
package com.ralderex.clarosports.streaming.interfacesRetrofit;

import com.ralderex.clarosports.streaming.entities.ItemGoles;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface IGoles {
    /**
     * With no path here, the URL argument gives the address, and a full address replaces the base
     * URL.
     */
    @GET
    Call<List<ItemGoles>> getInfoGoles(@Url String URL, @Header("apikey") String apiKey);

    /**
     * matchId is put into this relative path, which resolves against the Retrofit base URL.
     */
    @GET("matches/{matchId}/goals")
    Call<List<ItemGoles>> getGolesByMatchId(@Path("matchId") String matchId,
                                            @Header("apikey") String apiKey);
}
