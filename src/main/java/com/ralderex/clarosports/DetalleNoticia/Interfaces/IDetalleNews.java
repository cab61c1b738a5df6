/*
 * Declares two Retrofit GET calls for a news item's detail, differing only in URL pattern. Both
 * return the same wrapper, which holds a success flag, the DataDetalleNews payload and a session
 * id.
 */
package com.ralderex.clarosports.DetalleNoticia.Interfaces;

import com.ralderex.clarosports.DetalleNoticia.Entities.DataDetalleNews;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IDetalleNews
{
    /**
     * The id is placed into the path, so id "123" requests get_detail_of_new_V5_123.json relative
     * to the Retrofit base URL.
     */
    @GET("get_detail_of_new_V5_{id}.json")
    Call<DetalleNewsData> getCFDetalleNewsDataFactory(
            @Path("id") String id);

    @GET("methods/v5_0/info/get/detail/of/new/{id}")
    Call<DetalleNewsData> getDev5DetalleNewsDataFactory(
            @Path("id") String id);

    /**
     * Nested in an interface, so it is implicitly public and static.
     */
    class DetalleNewsData{
        private boolean success;
        private DataDetalleNews data;
        private String session_id;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public DataDetalleNews getData() {
            return data;
        }

        public void setData(DataDetalleNews data) {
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
