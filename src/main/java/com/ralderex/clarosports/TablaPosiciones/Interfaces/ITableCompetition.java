/*
 * Declares Retrofit GET endpoints for the positions table of one competition, from a versioned
 * method path or from a static JSON file, both read into the TableCompetition wrapper.
 */
package com.ralderex.clarosports.TablaPosiciones.Interfaces;

import com.ralderex.clarosports.TablaPosiciones.Entities.rowsTableCompetition;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ITableCompetition
{

	/**
	 * Retrofit substitutes id into the file name, so id "12" requests
	 * get_table_positions_by_competition_12.json relative to the base URL.
	 */
	@GET("get_table_positions_by_competition_{id}.json")
	public Call<TableCompetition> getCFTableCompetition(@Path("id") String id);

	@GET("methods/v5_0/info/get/table/positions/by/competition/{id}")
	public Call<TableCompetition> getTableCompetition(@Path("id") String id);

	public class TableCompetition
	{
		private boolean success;
		private rowsTableCompetition data;

		public boolean isSuccess()
		{
			return success;
		}

		public void setSuccess(boolean success)
		{
			this.success = success;
		}

		public rowsTableCompetition getData()
		{
			return data;
		}

		public void setData(rowsTableCompetition data)
		{
			this.data = data;
		}
	}
}
