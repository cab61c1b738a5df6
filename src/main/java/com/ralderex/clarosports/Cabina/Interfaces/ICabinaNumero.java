/*
 * Retrofit service with one GET: the number fills the {numero} path segment, and the JSON answer
 * maps to Cabina, which is read through success and message.
 */
package com.ralderex.clarosports.Cabina.Interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Checks whether a number has an active Cabina subscription.
 */
public interface ICabinaNumero {

    @GET("methods/v5_0/info/get/cabina/validar/{numero}")
    Call<Cabina> getCabina(@Path("numero") String numero);

    class Cabina {
        private boolean success;
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
