/*
 * Declares the Retrofit endpoint that fetches the teams of competition 1, and the response shape
 * it maps to: a success flag plus a list of rowsTeam.
 */
package com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Interfaces;

import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ITeams {

    @GET("methods/v5_0/info/get/teams/by/competition_id/1/")
    Call<Teams> getNewsTeams();

    class Teams {

        private Boolean success;
        /**
         * Stays null if the response carries no team list, so callers of getTeam must handle null.
         */
        private List<rowsTeam> team = null;

        public Boolean getSuccess() {
            return success;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }

        public List<rowsTeam> getTeam() {
            return team;
        }

        public void setTeam(List<rowsTeam> team) {
            this.team = team;
        }

    }
}
