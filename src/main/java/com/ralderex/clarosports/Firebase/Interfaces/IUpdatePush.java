package com.ralderex.clarosports.Firebase.Interfaces;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Replaces a push token (pushOld) by a new one (pushNew) and reports the app's notification
 * version.
 */
public interface IUpdatePush {

    @POST("methods/v5_0/info/update/push/")
    Call<UpdatePush> ActualizaPush(@Body Map<String, String> params);

    class UpdatePush {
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
