/*
 * Retrofit interface with two GET endpoints that fetch a team's favorite-team data. Each one puts
 * the given id into its path template and returns the same TeamDatos envelope.
 */
package com.ralderex.clarosports.EquipoFavorito.Interfaces;

import com.ralderex.clarosports.EquipoFavorito.Entities.DataTeamFav;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IFavTeam {
	@GET("fav_V5_{id}.json")
	Call<TeamDatos> getFavTeam(@Path("id") String id);

	/**
	 * Same result type as getFavTeam, read from a method path rather than a static JSON file name.
	 */
	@GET("methods/v5_0/info/favV5/{id}")
	Call<TeamDatos> getFavTeamDev5(@Path("id") String id);

	/**
	 * Response envelope holding a success flag, a session id and the DataTeamFav payload.
	 */
	public class TeamDatos {
		private boolean success;
		private String session_id;
		private DataTeamFav data;

		public boolean isSuccess() {
			return success;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		/**
		 * @return the data
		 */
		public DataTeamFav getData() {
			return data;
		}
		/**
		 * @param data the data to set
		 */
		public void setData(DataTeamFav data) {
			this.data = data;
		}
		/**
		 * @return the session_id
		 */
		public String getSession_id() {
			return session_id;
		}
		/**
		 * @param session_id the session_id to set
		 */
		public void setSession_id(String session_id) {
			this.session_id = session_id;
		}
	}
}
