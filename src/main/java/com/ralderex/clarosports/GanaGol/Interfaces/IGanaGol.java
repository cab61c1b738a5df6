package com.ralderex.clarosports.GanaGol.Interfaces;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Enters the prediction game with a number (checks its subscription and registers the device).
 */
public interface IGanaGol {

    @POST("methods/v5_0/info/save/ganagol/ingresar/{numero}")
    Call<entrarGanaGol> entrarGanaGol(@Path("numero") String numero, @Body Map<String, String> params);

    class entrarGanaGol {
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
