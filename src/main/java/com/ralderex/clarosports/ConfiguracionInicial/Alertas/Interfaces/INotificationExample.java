/*
 * Retrofit service with one GET. The two values go as the query parameters push and
 * notificacionVersion, and the reply gives success plus data and message as text.
 */
package com.ralderex.clarosports.ConfiguracionInicial.Alertas.Interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the server to send a sample push to the given token.
 */
public interface INotificationExample {

    @GET("methods/v5_0/info/get/notification/example/")
    Call<NotificationExample> getNotificationExample(@Query("push") String push, @Query("notificacionVersion") String notificacionVersion);

    /**
     * Fields are set only from outside, as there are no setters; success stays false when not set.
     */
    class NotificationExample {
        private boolean success;
        private String data;
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public String getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }
    }
}
