/*
 * Holds the favorite-team payload that IFavTeam.TeamDatos wraps: team info, upcoming matches,
 * statistics, recent results, news and other-sports items. It is a plain holder with a getter and
 * setter per field and no logic or checks. Every field starts as null and stays null until its
 * setter is called, so callers must check each part before use.
 */
package com.ralderex.clarosports.EquipoFavorito.Entities;

import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Entities.OtrosDeportesHome;

import java.util.List;

public class DataTeamFav {

    private infoTeamFav info;
    private List<MatchHome> matches;
    private EstadisticasTeamFav statistics;
    /**
     * Recent results as LastMatchesData entries; its setter takes a parameter named fechas but
     * writes this field.
     */
    private List<LastMatchesData> fechas_results;
    private List<NewsDataHome> news;
    /**
     * Other-sports items, stored in the same OtrosDeportesHome type the home screen uses.
     */
    private List<OtrosDeportesHome> otros_new;

    /**
     * @return the info
     */
    public infoTeamFav getInfo() {
        return info;
    }

    /**
     * @param info the info to set
     */
    public void setInfo(infoTeamFav info) {
        this.info = info;
    }

    public List<MatchHome> getMatches() {
        return matches;
    }

    public void setMatches(List<MatchHome> matches) {
        this.matches = matches;
    }

    /**
     * @return the statistics
     */
    public EstadisticasTeamFav getStatistics() {
        return statistics;
    }

    /**
     * @param statistics the statistics to set
     */
    public void setStatistics(EstadisticasTeamFav statistics) {
        this.statistics = statistics;
    }

    /**
     * @return the fechas_results
     */
    public List<LastMatchesData> getFechas_results() {
        return fechas_results;
    }

    /**
     * @param fechas the fechas_results to set
     */
    public void setFechas_results(List<LastMatchesData> fechas) {
        this.fechas_results = fechas;
    }

    public List<NewsDataHome> getNews() {
        return news;
    }

    public void setNews(List<NewsDataHome> news) {
        this.news = news;
    }

    public List<OtrosDeportesHome> getOtros_new() {
        return otros_new;
    }

    public void setOtros_new(List<OtrosDeportesHome> otros_new) {
        this.otros_new = otros_new;
    }

}
