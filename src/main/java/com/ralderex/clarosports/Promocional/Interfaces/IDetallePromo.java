/*
 * Declares a Retrofit GET endpoint that fetches one promotion's detail by id, and the envelope
 * class its response is read into: a success flag, the DetallePromocional payload and a session
 * id. Callers run the returned Call to get a DetallePromo.
 */
package com.ralderex.clarosports.Promocional.Interfaces;

import com.ralderex.clarosports.Promocional.Entities.DetallePromocional;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IDetallePromo {

    /**
     * Retrofit puts the id argument into the {id} path segment, and the request goes to the base
     * URL of whatever Retrofit instance builds this interface.
     */
    @GET("methods/v5_0/info/get/promo/{id}")
    Call<DetallePromo> getDetallePromo(@Path("id") String id);

    public class DetallePromo {
        private boolean success;
        private DetallePromocional data;
        private String session_id;

        public DetallePromo() {
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public DetallePromocional getData() {
            return data;
        }

        public void setData(DetallePromocional data) {
            this.data = data;
        }

        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }
    }
}
