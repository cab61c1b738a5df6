package com.ralderex.clarosports.Calendario.Interfaces;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Saves a user's alert states for a team ("equipo") or a match ("match"); "data" is a JSON list
 * of {"idEvento","estado",...}.
 */
public interface INotificationSave {

    @POST("methods/v5_0/info/save/notifications/{user}")
    Call<NotificationSave> setNotificationSave(@Path("user") String user, @Body Map<String, String> params);

    class NotificationSave {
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
