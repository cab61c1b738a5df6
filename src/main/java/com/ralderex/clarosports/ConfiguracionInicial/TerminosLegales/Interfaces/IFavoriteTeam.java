/*
 * Declares a Retrofit GET call that puts the given id into its path. It also declares the response
 * type that the reply body is deserialized into: a success flag plus a rowsFavoriteTeam data
 * object.
 */
package com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Interfaces;

import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Entities.rowsFavoriteTeam;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IFavoriteTeam {

    /**
     * The teamID argument replaces the {id} segment. The path is relative, so it resolves against
     * the base URL of the Retrofit instance that creates this service.
     */
    @GET("methods/v5_0/info/get/equipoFavorito/{id}")
    Call<FavoriteTeam> getFavoriteTeamFrom(@Path("id") String teamID);

    /**
     * Both fields are object types, so each stays null until it is set.
     */
    class FavoriteTeam {
        private Boolean success;
        private rowsFavoriteTeam data;

        public Boolean getSuccess() {
            return success;
        }
        public void setSuccess(Boolean success) {
            this.success = success;
        }

        public rowsFavoriteTeam getData() {
            return data;
        }
        public void setData(rowsFavoriteTeam data) {
            this.data = data;
        }

    }

}
