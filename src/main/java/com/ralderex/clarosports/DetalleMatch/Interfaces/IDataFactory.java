/*
 * Declares three Retrofit endpoints that each return a whole match-detail bundle for one id,
 * differing only in the relative path, which is resolved against the base URL of whichever
 * Retrofit instance builds the service. Every response is parsed into DataFactory, which holds one
 * section object per JSON key (info, lineup, minute-by-minute, statistics, heat map, coordinates,
 * field lineup, streaming, history comments) plus a header info block. Callers pick an endpoint,
 * enqueue the Call and read the sections they need from the body through the getters.
 */
package com.ralderex.clarosports.DetalleMatch.Interfaces;

import com.ralderex.clarosports.DetalleMatch.Entities.infoHeaderMatchDetail;
import com.ralderex.clarosports.DetalleMatch.Entities.rowsDataFactoryAlineacion;
import com.ralderex.clarosports.DetalleMatch.Entities.rowsDataFactoryCoordinates;
import com.ralderex.clarosports.DetalleMatch.Entities.rowsDataFactoryHeatMap;
import com.ralderex.clarosports.DetalleMatch.Entities.rowsDataFactoryInfo;
import com.ralderex.clarosports.DetalleMatch.Entities.rowsDataFactoryLineUpField;
import com.ralderex.clarosports.DetalleMatch.Entities.rowsDataFactoryMinute;
import com.ralderex.clarosports.DetalleMatch.Entities.rowsDataFactoryPrevia;
import com.ralderex.clarosports.DetalleMatch.Entities.rowsDataFactoryStatistics;
import com.ralderex.clarosports.DetalleMatch.Entities.rowsDataFactoryStreamingForMatch;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IDataFactory {

    @GET("matchtest_V5_{id}.json")
    Call<DataFactory> getCFDataFactory(@Path("id") String id);


    @GET("pruebas/v5_0/partido/{id}")
    Call<DataFactory> getDataFactory(@Path("id") String id);

    @GET("methods/v5_0/info/matchtest/{id}")
    Call<DataFactory> getDev5DataFactory(@Path("id") String id);

    class DataFactory {

        private rowsDataFactoryInfo testMatchInfo;
        /**
         * When serializing, Gson writes this field as testMatchPlayers; when both keys appear in
         * one response, the one read last overwrites the other.
         */
        @SerializedName(value = "testMatchPlayers", alternate = "testAlineacion")
        private rowsDataFactoryAlineacion testAlineacion;
        private rowsDataFactoryMinute testMinuteToMinute;
        private rowsDataFactoryStatistics testDatafactoryMatchStatics;
        private rowsDataFactoryHeatMap testHeatmap;
        private rowsDataFactoryCoordinates testCoordinates;
        private rowsDataFactoryLineUpField testLineUpField;
        private rowsDataFactoryStreamingForMatch testGetStreamingForMatch;
        private rowsDataFactoryPrevia testHistoryComments;

        /**
         * Unlike the test-prefixed sections, this header block is read from the plain key info.
         */
        private infoHeaderMatchDetail info;

        public rowsDataFactoryInfo getTestMatchInfo() {

            return testMatchInfo;
        }

        public void setTestMatchInfo(rowsDataFactoryInfo testMatchInfo) {
            this.testMatchInfo = testMatchInfo;
        }

        public rowsDataFactoryPrevia getTestHistoryComments() {
            return testHistoryComments;
        }

        public void setTestHistoryComments(rowsDataFactoryPrevia testHistoryComments) {
            this.testHistoryComments = testHistoryComments;
        }

        /**
         * The lineup section, read from the key testMatchPlayers (or testAlineacion).
         */
        public rowsDataFactoryAlineacion getTestMatchPlayers() {
            return testAlineacion;
        }

        /**
         * Gson ignores these accessors and writes the field directly, so the mismatch between this
         * name and the field testAlineacion does not affect parsing.
         */
        public void setTestMatchPlayers(rowsDataFactoryAlineacion testAlineacion) {
            this.testAlineacion = testAlineacion;
        }


        public rowsDataFactoryMinute getTestMinuteToMinute() {
            return testMinuteToMinute;
        }

        public void setTestMinuteToMinute(rowsDataFactoryMinute testMinuteToMinute) {
            this.testMinuteToMinute = testMinuteToMinute;
        }


        public rowsDataFactoryStatistics getTestDatafactoryMatchStatics() {
            return testDatafactoryMatchStatics;
        }

        public void setTestDatafactoryMatchStatics(rowsDataFactoryStatistics testDatafactoryMatchStatics) {
            this.testDatafactoryMatchStatics = testDatafactoryMatchStatics;
        }


        public rowsDataFactoryHeatMap getTestHeatmap() {
            return testHeatmap;
        }

        public void setTestHeatmap(rowsDataFactoryHeatMap testHeatmap) {
            this.testHeatmap = testHeatmap;
        }


        public rowsDataFactoryCoordinates getTestCoordinates() {
            return testCoordinates;
        }

        public void setTestCoordinates(rowsDataFactoryCoordinates testCoordinates) {
            this.testCoordinates = testCoordinates;
        }

        public rowsDataFactoryLineUpField getTestLineUpField() {
            return testLineUpField;
        }

        public void setTestLineUpField(rowsDataFactoryLineUpField testLineUpField) {
            this.testLineUpField = testLineUpField;
        }

        public rowsDataFactoryStreamingForMatch getTestGetStreamingForMatch() {
            return testGetStreamingForMatch;
        }

        public void setTestGetStreamingForMatch(rowsDataFactoryStreamingForMatch testGetStreamingForMatch) {
            this.testGetStreamingForMatch = testGetStreamingForMatch;
        }

        public infoHeaderMatchDetail getInfo() {
            return info;
        }

        public void setInfo(infoHeaderMatchDetail info) {
            this.info = info;
        }
    }
}
