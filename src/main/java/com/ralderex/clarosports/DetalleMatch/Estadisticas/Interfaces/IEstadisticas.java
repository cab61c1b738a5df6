/*
 * Declares the Retrofit endpoints for a match's statistics and the response type they share.
 * {matchId} in each relative path is replaced by the argument, and the path resolves against
 * whichever adapter creates the service.
 */
package com.ralderex.clarosports.DetalleMatch.Estadisticas.Interfaces;

import com.ralderex.clarosports.DetalleMatch.Estadisticas.Entities.DataEstadisticas;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IEstadisticas {

    @GET("get_match_estadisticas_v5_{matchId}.json")
    Call<EstadisticasMatch> getEstadisticasMatch(@Path("matchId") String idMatch);

    @GET("methods/v5_0/info/get/match/{matchId}/estadisticas")
    Call<EstadisticasMatch> getEstadisticasMatchDev5(@Path("matchId") String idMatch);

    /**
     * Response shape with a success flag and the data. The statistics fragment reads only getData,
     * taking the HTML from it.
     */
    public class EstadisticasMatch{
        private boolean success;
        private DataEstadisticas data;


        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public DataEstadisticas getData() {
            return data;
        }

        public void setData(DataEstadisticas data) {
            this.data = data;
        }
    }
}
