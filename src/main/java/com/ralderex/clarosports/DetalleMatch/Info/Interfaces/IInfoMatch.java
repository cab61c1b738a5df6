/*
 * Declares two Retrofit calls fetching one match's info by id from different path layouts, both
 * parsed into InfoMatch: a success flag plus a DataInfo payload.
 */
package com.ralderex.clarosports.DetalleMatch.Info.Interfaces;

import com.ralderex.clarosports.DetalleMatch.Info.Entities.DataInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IInfoMatch {

    @GET("get_match_info_v5_{matchId}.json")
    Call<InfoMatch> getInfoMatch(@Path("matchId") String matchId);

    @GET("methods/v5_0/info/get/match/{matchId}/info")
    Call<InfoMatch> getInfoMatchDev5(@Path("matchId") String matchId);

    /**
     * Gson fills these fields by their names, so renaming one stops that JSON key from being read.
     */
    class InfoMatch{

        private boolean success;
        private DataInfo data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public DataInfo getData() {
            return data;
        }

        public void setData(DataInfo data) {
            this.data = data;
        }
    }

}
