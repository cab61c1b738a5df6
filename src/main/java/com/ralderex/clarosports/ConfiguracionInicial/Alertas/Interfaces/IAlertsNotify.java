/*
 * Retrofit interface that fetches the notification list and converts it into AlertsNotify, whose
 * entries are rowsAlertsNotifyData.
 */
package com.ralderex.clarosports.ConfiguracionInicial.Alertas.Interfaces;

import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Entities.rowsAlertsNotifyData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IAlertsNotify {

    /**
     * The path has no trailing slash, unlike INotifications, and each entry maps to
     * rowsAlertsNotifyData.
     */
    @GET("methods/v5_0/info/get/notifications")
    public Call<AlertsNotify> getAlertsNotify();

    /**
     * Wrapper with a success flag and the entries under the key notifications.
     */
    class AlertsNotify {

        private boolean success;
        private List<rowsAlertsNotifyData> notifications;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<rowsAlertsNotifyData> getNotifications() {
            return notifications;
        }

        public void setNotifications(List<rowsAlertsNotifyData> notifications) {
            this.notifications = notifications;
        }
    }

}
