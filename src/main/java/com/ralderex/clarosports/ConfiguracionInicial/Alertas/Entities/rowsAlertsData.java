/*
 * Holds the notificaciones list, one rowsAlertsNoti per alert option, read from an alerts
 * response.
 */
package com.ralderex.clarosports.ConfiguracionInicial.Alertas.Entities;

import java.util.List;

public class rowsAlertsData {

    private List<rowsAlertsNoti> notificaciones;

    public List<rowsAlertsNoti> getNotificaciones() {
        return notificaciones;
    }

    public void setNotificaciones(List<rowsAlertsNoti> notificaciones) {
        this.notificaciones = notificaciones;
    }
}
