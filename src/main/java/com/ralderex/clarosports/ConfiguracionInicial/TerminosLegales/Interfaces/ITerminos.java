package com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Interfaces;

import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Entities.rowTerminosData;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The legal terms as HTML, a static file of the CF host.
 */
public interface ITerminos {

    @GET("get_terminos_v5.json")
    Call<Terminos> getDataTerminos();

    class Terminos {
        private boolean success;
        private rowTerminosData data;

        public boolean isSuccess() {
            return success;
        }

        public rowTerminosData getData() {
            return data;
        }
    }
}
