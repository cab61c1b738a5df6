/*
 * A Retrofit interface with two GET endpoints that fetch a match's coordinates by id. Both
 * deserialize into DataFactoryCoordinates, which carries a coordinates string and a success flag.
 */
package com.ralderex.clarosports.DetalleMatch.Coordenadas.Interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IDataFactoryCoordinates {
    /**
     * The id is substituted into the path: for example, id 123 requests
     * get_coordinates_for_123.json relative to the adapter's base URL.
     */
    @GET("get_coordinates_for_{id}.json")
    Call<DataFactoryCoordinates> getCFDataFactoryCoordinates(@Path("id") String id);

    @GET("methods/v5_0/info/get/coordinates/for/{id}")
    Call<DataFactoryCoordinates> getDataFactoryCoordinates(@Path("id") String id);

    class DataFactoryCoordinates {
        private String coordinates;
        private boolean success;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }



        public String getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(String coordinates) {
            this.coordinates = coordinates;
        }
    }
}
