/*
 * Declares two Retrofit paths returning a match's heat map by id, both parsed into
 * DataFactoryHeatMap: a success flag and a heatmap string that the fragment loads as a URL.
 */
package com.ralderex.clarosports.DetalleMatch.MapaDeCalor.Interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IDataFactoryHeatMap {

    @GET("get_heatmap_for_{id}.json")
    Call<DataFactoryHeatMap> getCFDataFactoryHeatMap(@Path("id") String id);

    @GET("methods/v5_0/info/get/heatmap/for/{id}")
    Call<DataFactoryHeatMap> getDataFactoryHeatMap(@Path("id") String id);

    class DataFactoryHeatMap {

        private boolean success;
        /**
         * Left null by Gson when the key is missing from the response.
         */
        private String heatmap;


        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getHeatmap() {
            return heatmap;
        }

        public void setHeatmap(String heatmap) {
            this.heatmap = heatmap;
        }

    }
}
