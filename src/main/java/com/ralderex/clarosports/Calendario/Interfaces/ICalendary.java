/*
 * Retrofit interface that fetches the sports calendar from two endpoints. Both calls return the
 * same Calendary wrapper, so a caller can use either one and read the result the same way.
 */
package com.ralderex.clarosports.Calendario.Interfaces;

import com.ralderex.clarosports.Calendario.Entities.rowsCalendaryData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ICalendary {

    @GET("methods/v5_0/info/get/calendar/")
    public Call<Calendary> getCalendary();

    /**
     * Variant that reads a .json path instead of the methods route. It still converts into
     * Calendary, so the body must have the same success/data shape.
     */
    @GET("get_calendar_v5.json")
    public Call<Calendary> getCFCalendary();

    /**
     * Response body holder: a success flag plus the list of calendar rows under the key data.
     */
    class Calendary {

        private boolean success;
        private List<rowsCalendaryData> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<rowsCalendaryData> getData() {
            return data;
        }

        public void setData(List<rowsCalendaryData> data) {
            this.data = data;
        }
    }

}
