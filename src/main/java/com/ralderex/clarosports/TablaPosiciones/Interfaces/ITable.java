/*
 * Declares two Retrofit GET endpoints for the full positions table, one under a versioned method
 * path and one as a static JSON file, both read into the same Table wrapper.
 */
package com.ralderex.clarosports.TablaPosiciones.Interfaces;

import com.ralderex.clarosports.TablaPosiciones.Entities.rowsTable;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ITable
{

	@GET("methods/v5_0/info/get/all/table/positions")
	public Call<Table> getTable();

	@GET("get_all_table_positions_v5.json")
	public Call<Table> getCFTable();

	/**
	 * Response body type: a success flag plus the table payload in data.
	 */
	public class Table
	{
		private boolean success;
		private rowsTable data;

		public boolean isSuccess()
		{
			return success;
		}

		public void setSuccess(boolean success)
		{
			this.success = success;
		}

		public rowsTable getData()
		{
			return data;
		}

		public void setData(rowsTable data)
		{
			this.data = data;
		}
	}
}
