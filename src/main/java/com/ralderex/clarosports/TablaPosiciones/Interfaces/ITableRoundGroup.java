/*
 * Declares Retrofit GET endpoints for round positions addressed by idc and idr, reading teams as a
 * single rowsTableRoundG object rather than as a list.
 */
package com.ralderex.clarosports.TablaPosiciones.Interfaces;

import com.ralderex.clarosports.TablaPosiciones.Entities.rowsTableRoundG;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ITableRoundGroup {

    /**
     * Shares its URL with ITableRound.getTablePositionsRound; only the declared type of teams
     * differs, so the response must carry teams as a JSON object for this type.
     */
    @GET("methods/v5_0/info/get/table/positions/by/round/{idc}/{idr}")
    public Call<TableRoundGroup> getTableRoundGroup(@Path("idc") String idc, @Path("idr") String idr);

    @GET("get_table_positions_by_round_{idc}_{idr}.json")
    public Call<TableRoundGroup> getCFTableRoundGroup(@Path("idc") String idc, @Path("idr") String idr);

    public class TableRoundGroup {
        private boolean success;
        private rowsTableRoundG teams;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public rowsTableRoundG getTeams() {
            return teams;
        }

        public void setTeams(rowsTableRoundG teams) {
            this.teams = teams;
        }
    }
}
