/*
 * Retrofit service for fetching media audio lists from a relative endpoint; each call returns a
 * Call whose body is deserialized into the nested MediaAudio wrapper, which holds a success flag,
 * a message and a list of rowsMediaItems.
 */
package com.ralderex.clarosports.Cabina.Interfaces;

import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IMediaAudio {

    @GET("methods/v5_0/info/get/Media/{tipo}")
    Call<MediaAudio> getMediaAudio(@Path("tipo") String tipo);

    /**
     * Same endpoint with an extra numero path segment; Retrofit substitutes both values into the
     * URL path.
     */
    @GET("methods/v5_0/info/get/Media/{tipo}/{numero}")
    Call<MediaAudio> getMediaAudio(@Path("tipo") String tipo, @Path("numero") String numero);

    /**
     * getData returns the stored list reference itself, so changes made by callers show up in this
     * wrapper.
     */
    class MediaAudio{
        private boolean success;
        private String message;
        private List<rowsMediaItems> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<rowsMediaItems> getData() {
            return data;
        }

        public void setData(List<rowsMediaItems> data) {
            this.data = data;
        }
    }
}
