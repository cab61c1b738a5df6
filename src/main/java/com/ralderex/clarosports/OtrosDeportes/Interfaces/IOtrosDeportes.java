/*
 * Declares two Retrofit GET calls that fetch the same other-sports payload for an id string, and
 * the holder type both calls decode into. The two calls differ only in their URL template. Each
 * returns an unstarted Call that a caller must enqueue or execute, so nothing here touches the
 * network by itself.
 */
package com.ralderex.clarosports.OtrosDeportes.Interfaces;

import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Entities.NoticiasDestacadasHome;
import com.ralderex.clarosports.Home.Entities.OtrosDeportesHome;
import com.ralderex.clarosports.OtrosDeportes.Entities.rankingOtrosDeportes;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IOtrosDeportes {

    /**
     * Relative path resolved against the Retrofit base URL; idhome is path-encoded into {id}, so
     * idhome "7" requests .../otrosDeportes/7.
     */
    @GET("methods/v5_0/info/get/info/otrosDeportes/{id}")
    Call<OtrosDeportes> getOtrosDeportes(@Path("id") String idhome);

    /**
     * Same response type as getOtrosDeportes but a .json file name template; idhome "7" requests
     * get_info_otros_deportes_v5_7.json.
     */
    @GET("get_info_otros_deportes_v5_{id}.json")
    Call<OtrosDeportes> CFgetOtrosDeportes(@Path("id") String idhome);

    /**
     * Plain bean: fields start null or false and change only through deserialization or the
     * setters, so a list missing from the body stays null and callers must check before iterating.
     */
    class OtrosDeportes {

        private boolean success;
        private List<NoticiasDestacadasHome> newsDest;
        private List<rankingOtrosDeportes> pilots;
        private List<NewsDataHome> data;
        private List<OtrosDeportesHome> otras;
        private String session_id;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<NoticiasDestacadasHome> getNewsDest() {
            return newsDest;
        }

        public void setNewsDest(List<NoticiasDestacadasHome> newsDest) {
            this.newsDest = newsDest;
        }

        public List<rankingOtrosDeportes> getPilots() {
            return pilots;
        }

        public void setPilots(List<rankingOtrosDeportes> pilots) {
            this.pilots = pilots;
        }

        public List<NewsDataHome> getData() {
            return data;
        }

        public void setData(List<NewsDataHome> data) {
            this.data = data;
        }

        public List<OtrosDeportesHome> getOtras() {
            return otras;
        }

        public void setOtras(List<OtrosDeportesHome> otras) {
            this.otras = otras;
        }

        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }
    }
}
