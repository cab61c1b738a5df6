/*
 * Declares Retrofit GET endpoints that each return a Widget envelope: a success flag, a session id
 * and a list of rowsWidgetMatch rows, filled in by the Retrofit converter. The paths are relative,
 * so they resolve against the base URL of the Retrofit instance that creates this interface.
 */
package com.ralderex.clarosports.Widget.Interfaces;

import com.ralderex.clarosports.Widget.Entities.rowsWidgetMatch;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IWidget {

    @GET("widget_V5.json")
    Call<Widget> getwidget();

    @GET("methods/v5_0/info/widget/0")
    Call<Widget> getwidgetDev5();

    /**
     * The idfacebook argument replaces the {idfacebook} segment, and Retrofit URL-encodes that
     * value by default.
     */
    @GET("methods/v5_0/info/widget/{idfacebook}")
    Call<Widget> getwidgetPush(@Path("idfacebook") String idfacebook);


    class Widget {
        private boolean success;
        private String sessionId;
        private List<rowsWidgetMatch> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public List<rowsWidgetMatch> getData() {
            return data;
        }

        public void setData(List<rowsWidgetMatch> data) {
            this.data = data;
        }
    }
}
