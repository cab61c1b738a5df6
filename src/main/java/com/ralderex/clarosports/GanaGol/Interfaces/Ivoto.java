package com.ralderex.clarosports.GanaGol.Interfaces;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sends the number's prediction for one match (payload "match" and "voto").
 */
public interface Ivoto {

    @POST("methods/v5_0/info/save/ganagol/voto/{numero}")
    Call<votoPronostico> sendvotoPronostico(@Path("numero") String numero, @Body Map<String, String> payload);

    class votoPronostico {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
