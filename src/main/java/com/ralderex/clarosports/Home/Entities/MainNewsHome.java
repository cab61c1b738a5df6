/*
 * One entry of the home feed, made of a NewsTipo tag and one payload: a featured news item, a news
 * item, a video, a list of other-sports items or a ranking list. Each constructor sets the tag and
 * exactly one payload and leaves the others null, so readers should pick the getter that matches
 * getTipo().
 */
package com.ralderex.clarosports.Home.Entities;

import com.ralderex.clarosports.OtrosDeportes.Entities.rankingOtrosDeportes;

import java.util.List;

public class MainNewsHome {
    private NoticiasDestacadasHome newsDest;
    private NewsDataHome newsData;
    private List<OtrosDeportesHome> otrosDeportes;
    private List<rankingOtrosDeportes> ranking;
    private VideoHome video;
    private NewsTipo tipo;

    /**
     * Leaves every field null, tipo included.
     */
    public MainNewsHome() {
    }

    /**
     * No check ties tipo to the payload kind, so a mismatched pair is stored as given.
     */
    public MainNewsHome(NewsTipo tipo, NoticiasDestacadasHome newsDest) {
        setTipo(tipo);
        setNewsDest(newsDest);
    }

    public MainNewsHome(NewsTipo tipoDos, NewsDataHome news) {
        setTipo(tipoDos);
        setData(news);
    }

    public MainNewsHome(NewsTipo tipoTres, VideoHome videos) {
        setTipo(tipoTres);
        setVideo(videos);
    }

    public MainNewsHome(NewsTipo tipoCuatro, List<OtrosDeportesHome> otros) {
        setTipo(tipoCuatro);
        setOtrosDeportes(otros);
    }

    // The boolean only tells this constructor apart from the List<OtrosDeportesHome> one
    public MainNewsHome(NewsTipo tipoCinco, List<rankingOtrosDeportes> ranking, boolean esRanking) {
        setTipo(tipoCinco);
        setRanking(ranking);
    }

    public NewsTipo getTipo() {
        return tipo;
    }

    public void setTipo(NewsTipo tipo) {
        this.tipo = tipo;
    }

    public NoticiasDestacadasHome getNewsDest() {
        return newsDest;
    }

    public void setNewsDest(NoticiasDestacadasHome newsDest) {
        this.newsDest = newsDest;
    }


    /**
     * Returns the newsData field that setData writes.
     */
    public NewsDataHome getData() {
        return newsData;
    }

    public void setData(NewsDataHome data) {
        this.newsData = data;
    }

    public List<OtrosDeportesHome> getOtrosDeportes() {
        return otrosDeportes;
    }

    public void setOtrosDeportes(List<OtrosDeportesHome> otrosDeportes) {
        this.otrosDeportes = otrosDeportes;
    }

    public VideoHome getVideo() {
        return video;
    }

    public void setVideo(VideoHome video) {
        this.video = video;
    }

    public List<rankingOtrosDeportes> getRanking() {
        return ranking;
    }

    public void setRanking(List<rankingOtrosDeportes> ranking) {
        this.ranking = ranking;
    }

    /**
     * No constructor here links PUBLICIDAD_GRANDE, GALERIA_FOTOS, PUBLICIDAD_PEQUEÑA or DEFAULT to
     * a payload, so entries with these tags carry only the tag unless a setter is called.
     */
    public enum NewsTipo {
        NOTICIA_PRINCIPAL,
        NOTICIA_PRINCIPAL_COMPACTA,
        NOTICIA,
        PUBLICIDAD_GRANDE,
        GALERIA_FOTOS,
        PUBLICIDAD_PEQUEÑA,
        OTROS_DEPORTES,
        VIDEO,
        RANKING,
        DEFAULT
    }

}
