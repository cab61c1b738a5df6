package com.ralderex.clarosports.ConfiguracionInicial.Alertas.Interfaces;

import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Entities.rowsAlertsData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The alert states a user saved for a team; mensaje "No hay registro del equipo" when none.
 */
public interface IAlerts {

    @GET("methods/v5_0/info/get/alerts/{idEquipo}/{user}")
    Call<Alerts> getAlerts(@Path("idEquipo") String idEquipo, @Path("user") String user);

    class Alerts {
        private boolean success;
        private rowsAlertsData data;
        private String mensaje;

        public boolean isSuccess() {
            return success;
        }

        public rowsAlertsData getData() {
            return data;
        }

        public String getMensaje() {
            return mensaje;
        }
    }
}
