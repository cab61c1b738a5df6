/*
 * Retrofit interface with a single call that fetches notification entries, wrapped with a success
 * flag.
 */
package com.ralderex.clarosports.Calendario.Interfaces;

import com.ralderex.clarosports.Calendario.Entities.rowsNotifications;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface INotifications {

    @GET("methods/v5_0/info/get/notifications/")
    public Call<Notifications> getNotifications();

    /**
     * The list is read from the notifications field, so the response must use that key rather than
     * data.
     */
    class Notifications {

        private boolean success;
        private List<rowsNotifications> notifications;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<rowsNotifications> getNotifications() {
            return notifications;
        }

        public void setNotifications(List<rowsNotifications> notifications) {
            this.notifications = notifications;
        }
    }

}
