/*
 * Retrofit interface that fetches the sub-albums of one album. The reply has the same shape as the
 * album list, a success flag plus rowsGalery items, so both lists share one row type.
 */
package com.ralderex.clarosports.Destacados.Galeria.Interfaces;

import com.ralderex.clarosports.Destacados.Galeria.Entities.rowsGalery;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IGaleryAlbum {

    @GET("methods/v5_0/info/get/subalbums/of/Album/{id}")
    Call<GaleryAlbum> getGaleryAlbum(@Path("id") String id);

    class GaleryAlbum {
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
