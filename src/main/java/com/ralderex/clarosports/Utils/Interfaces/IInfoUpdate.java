/*
 * Declares a Retrofit GET call for bichito_info.json and the infoUpdate class its response body is
 * parsed into.
 */
package com.ralderex.clarosports.Utils.Interfaces;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IInfoUpdate {
    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    @GET("bichito_info.json")
    Call<infoUpdate> getInfoUpdate();

    /**
     * Field names keep their underscores; a converter that binds by field name needs them to match
     * the JSON keys. Keys missing from the body leave false, 0 or null.
     */
    class infoUpdate {

        private boolean success;
        private int state_android;
        private String message_android;
        private String store_android;
        private String version_android;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getState_android() {
            return state_android;
        }

        public void setState_android(int state_android) {
            this.state_android = state_android;
        }

        public String getMessage_android() {
            return message_android;
        }

        public void setMessage_android(String message_android) {
            this.message_android = message_android;
        }

        public String getStore_android() {
            return store_android;
        }

        public void setStore_android(String store_android) {
            this.store_android = store_android;
        }

        public String getVersion_android() {
            return version_android;
        }

        public void setVersion_android(String version_android) {
            this.version_android = version_android;
        }

    }
}
