/*
 * Declares a Retrofit POST that sends a caller-built map as form fields to a news action path. It
 * returns a SaveShare envelope with a success flag, a shareData payload and a session id.
 */
package com.ralderex.clarosports.Home.Interfaces;

import com.ralderex.clarosports.Home.Entities.shareData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IShare {
    /**
     * Retrofit requires FormUrlEncoded for FieldMap, and each map entry becomes one form field of
     * the body.
     */
    @FormUrlEncoded
    @POST("methods/v5_0/info/save/action/news/")
    Call<SaveShare> setSaveShare(@FieldMap Map<String, String> params);

    class SaveShare{
        private boolean success;
        private shareData data;
        private String session_id;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public shareData getData() {
            return data;
        }

        public void setData(shareData data) {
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
