/*
 * Declares Retrofit GET endpoints for round positions addressed by the two path values idc and
 * idr, reading the body into TablePositionsRound, whose teams field holds a list of rows.
 */
package com.ralderex.clarosports.TablaPosiciones.Interfaces;

import com.ralderex.clarosports.TablaPosiciones.Entities.rowsTableRound;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ITableRound {

    /**
     * Same URL as ITableRoundGroup.getTableRoundGroup; the two differ only in reading teams as a
     * list here and as a single object there, so only one matches a given response shape.
     */
    @GET("methods/v5_0/info/get/table/positions/by/round/{idc}/{idr}")
    public Call<TablePositionsRound> getTablePositionsRound(@Path("idc") String idc, @Path("idr") String idr);

    /**
     * Example: idc "1" and idr "3" request get_table_positions_by_round_1_3.json.
     */
    @GET("get_table_positions_by_round_{idc}_{idr}.json")
    public Call<TablePositionsRound> getCFTablePositionsRound(@Path("idc") String idc, @Path("idr") String idr);

    public class TablePositionsRound {
        private boolean success;
        private List<rowsTableRound> teams;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<rowsTableRound> getTeams() {
            return teams;
        }

        public void setTeams(List<rowsTableRound> teams) {
            this.teams = teams;
        }
    }
}
