/*
 * Declares a parameterless Retrofit GET whose body maps to Promociones, a success flag plus the
 * list of Promos in the order received; Promos.Comparators.ORDER can sort it by orden.
 */
package com.ralderex.clarosports.Promocional.Interfaces;

import com.ralderex.clarosports.Promocional.Entities.Promos;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IPromo {

    @GET("methods/v5_0/info/get/all/promos")
    Call<Promociones> getPromociones();

    class Promociones {
        private boolean success;
        private List<Promos> data;

        public boolean isSuccess() {
            return success;
        }

        public List<Promos> getData() {
            return data;
        }
    }
}
