package com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Interfaces;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Registers the user (Facebook id or "NF_" + push token) with its push token, and closes a
 * Facebook session on the server.
 */
public interface ISaveUser {

    @POST("methods/v5_0/info/save/user/")
    Call<SaveUser> setSaveUser(@Body Map<String, String> params);

    @POST("methods/v5_0/info/save/logout/")
    Call<LogoutUser> setLogoutUser(@Body Map<String, String> params);

    class SaveUser {
        private boolean success;
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    class LogoutUser {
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
