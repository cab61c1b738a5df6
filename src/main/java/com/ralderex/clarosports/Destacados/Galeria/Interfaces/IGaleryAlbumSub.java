/*
 * Retrofit interface that fetches the photos of one sub-album. The response body is a success flag
 * plus a list of rowsGaleryAlbumSub items, a different row type from the album endpoints.
 */
package com.ralderex.clarosports.Destacados.Galeria.Interfaces;

import com.ralderex.clarosports.Destacados.Galeria.Entities.rowsGaleryAlbumSub;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IGaleryAlbumSub {

    @GET("methods/v5_0/info/get/photos/of/subalbum/{id}")
    Call<GaleryAlbumSub> getGaleryAlbumSub(@Path("id") String id);

    class GaleryAlbumSub {
        private boolean success;
        private List<rowsGaleryAlbumSub> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<rowsGaleryAlbumSub> getData() {
            return data;
        }

        public void setData(List<rowsGaleryAlbumSub> data) {
            this.data = data;
        }
    }
}
