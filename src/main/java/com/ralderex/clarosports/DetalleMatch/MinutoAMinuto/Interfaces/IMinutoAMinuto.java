/*
 * Retrofit service that fetches a match's minute-by-minute feed by match id, either from a flat
 * JSON file path or from the v5_0 methods path. Both calls deserialize into MinutoAMinutoMatch,
 * which pairs a success flag with the DataMinutoAMinuto payload.
 */
package com.ralderex.clarosports.DetalleMatch.MinutoAMinuto.Interfaces;

import com.ralderex.clarosports.DetalleMatch.MinutoAMinuto.Entities.DataMinutoAMinuto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IMinutoAMinuto {

    /**
     * The match id is put straight into the file name, so "123" requests
     * get_match_minutoxminuto_v5_123.json relative to the adapter's base URL.
     */
    @GET("get_match_minutoxminuto_v5_{matchId}.json")
    Call<MinutoAMinutoMatch> getMinutoAMinutoMatch(@Path("matchId") String matchId);

    //Method 5.0 Version
    @GET("methods/v5_0/info/get/match/{matchId}/minutoxminuto")
    Call<MinutoAMinutoMatch> getMinutoAMinutoMatchDev5(@Path("matchId") String matchId);


    class MinutoAMinutoMatch {

        private boolean success;
        private DataMinutoAMinuto data;


        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public DataMinutoAMinuto getData() {
            return data;
        }

        public void setData(DataMinutoAMinuto data) {
            this.data = data;
        }
    }
}
