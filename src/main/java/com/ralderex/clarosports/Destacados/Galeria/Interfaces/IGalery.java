/*
 * Retrofit interface for the endpoint that lists all photo albums. The response body maps onto
 * Galery, a success flag plus a list of gallery rows, which Galeria validates before filling its
 * grid.
 */
package com.ralderex.clarosports.Destacados.Galeria.Interfaces;

import com.ralderex.clarosports.Destacados.Galeria.Entities.rowsGalery;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IGalery {

    /**
     * Relative path, resolved against the base URL of the application's rest adapter.
     */
    @GET("methods/v5_0/info/get/all/albums/of/photos")
    Call<Galery> getGalery();

    class Galery {
        private boolean success;
        private List<rowsGalery> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<rowsGalery> getData() {
            return data;
        }

        public void setData(List<rowsGalery> data) {
            this.data = data;
        }
    }
}
