/*
 * Declares a Retrofit service whose two GET calls both return a HomeDatos envelope. The paths are
 * relative, so the base URL comes from whichever Retrofit instance creates the service. HomeDatos
 * is a nested plain holder that groups the home screen's sections: matches, featured news, the
 * general news feed, other-sports items and videos. It also carries a success flag and a session
 * id.
 */
package com.ralderex.clarosports.Home.Interfaces;

import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Entities.NoticiasDestacadasHome;
import com.ralderex.clarosports.Home.Entities.OtrosDeportesHome;
import com.ralderex.clarosports.Home.Entities.VideoHome;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IHome {
    @GET("get_info_home_v5.json")
    Call<HomeDatos> getHome();

    /**
     * Returns the same response type as getHome, reached through a versioned methods path instead
     * of a static JSON file name.
     */
    @GET("methods/v5_0/info/get/info/home/")
    Call<HomeDatos> getHomeDev5();

    class HomeDatos {
        /**
         * Defaults to false when never set.
         */
        private boolean success;
        /**
         * Each list stays null when not set, so readers must check before iterating.
         */
        private List<MatchHome> matches;
        private List<NoticiasDestacadasHome> newsDest;
        private List<NewsDataHome> data;
        private List<OtrosDeportesHome> otrosDeportes;
        /**
         * Unlike the other sections, this is a single object, not a list.
         */
        private VideoHome videos;
        private String session_id;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<MatchHome> getMatches() {
            return matches;
        }

        public void setMatches(List<MatchHome> matches) {
            this.matches = matches;
        }

        public List<NoticiasDestacadasHome> getNewsDest() {
            return newsDest;
        }

        public void setNewsDest(List<NoticiasDestacadasHome> newsDest) {
            this.newsDest = newsDest;
        }

        public List<NewsDataHome> getData() {
            return data;
        }

        public void setData(List<NewsDataHome> data) {
            this.data = data;
        }

        public List<OtrosDeportesHome> getOtrosDeportes() {
            return otrosDeportes;
        }

        public void setOtrosDeportes(List<OtrosDeportesHome> otrosDeportes) {
            this.otrosDeportes = otrosDeportes;
        }

        public VideoHome getVideos() {
            return videos;
        }

        public void setVideos(VideoHome videos) {
            this.videos = videos;
        }

        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }
    }
}
