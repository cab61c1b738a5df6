/*
 * Retrofit service with one GET under the v5_0 methods path that fetches a match's streaming info
 * by id. The response maps to DataFactoryStreaming, a success flag plus a rowsDataFactoryStreaming
 * payload; MatchDataFactoryStreamingFragment reads the team names and URLs from that payload.
 */
package com.ralderex.clarosports.DetalleMatch.NarracionDePartido.Interfaces;

import com.ralderex.clarosports.DetalleMatch.NarracionDePartido.Entities.rowsDataFactoryStreaming;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IDataFactoryStreaming {

    //Method 5.0 Version
    @GET("methods/v5_0/info/get/streaming/for/match/{id}")
    Call<IDataFactoryStreaming.DataFactoryStreaming> getDataFactoryStreaming(@Path("id") String id);


    class DataFactoryStreaming {
        private boolean success;
        private rowsDataFactoryStreaming data;




        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public rowsDataFactoryStreaming getData() {
            return data;
        }

        public void setData(rowsDataFactoryStreaming data) {
            this.data = data;
        }
    }
}
