/*
 * Declares a Retrofit GET call for the notifications endpoint and the Notifications wrapper its
 * response is parsed into: a success flag plus a list of rowsNotifications.
 */
package com.ralderex.clarosports.Utils.Interfaces;

import com.ralderex.clarosports.Utils.Entities.rowsNotifications;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface INotifications{
    @GET("methods/v5_0/info/get/notifications/")
    Call<INotifications.Notifications> getNotifications();


    class Notifications {
        private boolean success;

        /**
         * Starts null; nothing here swaps a missing list for an empty one.
         */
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
