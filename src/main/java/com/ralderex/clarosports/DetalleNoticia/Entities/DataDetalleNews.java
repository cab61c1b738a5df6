/*
 * Holds the detail of one news item as returned inside IDetalleNews.DetalleNewsData: its id,
 * title, media and detail image URLs, summary, HTML body, share URL, social network data, related
 * news, media entries, category and creation date. The class has no logic of its own. Every field
 * is set and read through a plain getter and setter pair, and each setter keeps the reference it
 * is given, so lists passed in are shared with the caller rather than copied.
 */
package com.ralderex.clarosports.DetalleNoticia.Entities;

import com.ralderex.clarosports.Home.Entities.NoticiasRedesSocialesDataHome;

import java.util.List;

public class DataDetalleNews
{
    /**
     * Primitive id, so it reads 0 when never set rather than null.
     */
    private int new_id;
    private String titulo;
    private String url_media;
    private String img_detalle;
    private String resumen;
    private String html;
    private String url_share;
    private NoticiasRedesSocialesDataHome social_networks;
    /**
     * Both lists stay null until set, so code that iterates related_news or media must handle a
     * missing list.
     */
    private List<NoticiasRelacionadas> related_news;
    private List<MediaDetalleNews> media;
    private String categoria;
    /**
     * Creation date is kept as the raw string received, and nothing here parses or checks its
     * format.
     */
    private String fecha_creado;

    public int getNew_id() {
        return new_id;
    }

    public void setNew_id(int new_id) {
        this.new_id = new_id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getUrl_media() {
        return url_media;
    }

    public void setUrl_media(String url_media) {
        this.url_media = url_media;
    }

    public String getImg_detalle() {
        return img_detalle;
    }

    public void setImg_detalle(String img_detalle) {
        this.img_detalle = img_detalle;
    }

    public String getResumen() {
        return resumen;
    }

    public void setResumen(String resumen) {
        this.resumen = resumen;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getUrl_share() {
        return url_share;
    }

    public void setUrl_share(String url_share) {
        this.url_share = url_share;
    }

    public NoticiasRedesSocialesDataHome getSocial_networks() {
        return social_networks;
    }

    public void setSocial_networks(NoticiasRedesSocialesDataHome social_networks) {
        this.social_networks = social_networks;
    }

    public List<NoticiasRelacionadas> getRelated_news() {
        return related_news;
    }

    public void setRelated_news(List<NoticiasRelacionadas> related_news) {
        this.related_news = related_news;
    }

    public List<MediaDetalleNews> getMedia() {
        return media;
    }

    public void setMedia(List<MediaDetalleNews> media) {
        this.media = media;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getFecha_creado() {
        return fecha_creado;
    }

    public void setFecha_creado(String fecha_creado) {
        this.fecha_creado = fecha_creado;
    }
}
