/*
 * Declares a Retrofit service whose two GET calls fetch line-up field data by id. The first call
 * puts the id into a method path and the second into a JSON file name. Both decode into the nested
 * class, which holds a success flag and the line-up data as a raw string.
 */
package com.ralderex.clarosports.DetalleMatch.FormacionDeCampo.Interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IDataFactoryLineUpField {

    @GET("methods/v5_0/info/get/lineUpField/for/{id}")
    Call<IDataFactoryLineUpField.DataFactoryLineUpField> getDataFactoryLineUpField (@Path("id") String id);

    /**
     * The id becomes part of a file name, so an id of 42 requests get_lineUpField_for_42.json.
     */
    @GET("get_lineUpField_for_{id}.json")
    Call<IDataFactoryLineUpField.DataFactoryLineUpField> getCFDataFactoryLineUpField (@Path("id") String id);

    public class DataFactoryLineUpField {
        private boolean success;
        private String lineUpField;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getLineUpField() {
            return lineUpField;
        }

        public void setLineUpField(String lineUpField) {
            this.lineUpField = lineUpField;
        }
    }

}
