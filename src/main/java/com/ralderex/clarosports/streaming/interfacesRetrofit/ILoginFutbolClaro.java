/*
 * Retrofit login call that posts a request body to an address given by the caller and returns the
 * parsed login response.
 */
package com.ralderex.clarosports.streaming.interfacesRetrofit;

import com.ralderex.clarosports.Utils.Entities.RequestLoginBody;
import com.ralderex.clarosports.streaming.entities.ResponseLoginFutbolClaro;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ILoginFutbolClaro {
    /**
     * The fixed header marks the serialized body as JSON.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<ResponseLoginFutbolClaro> logInFutbolClaro(@Url String URL, @Body RequestLoginBody req);
}
