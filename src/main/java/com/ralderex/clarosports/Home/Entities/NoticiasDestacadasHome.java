/*
 * Featured news data with the same field names as NewsDataHome. It has no @DatabaseField
 * annotations, so ORMLite stores none of its fields. Its setSocial_networks only keeps the
 * reference and copies no counters, so counts are read through getSocial_networks(). The accessors
 * hold no other logic.
 */
package com.ralderex.clarosports.Home.Entities;

public class NoticiasDestacadasHome  {
    /**
     * Same name and type as NewsDataHome's id_noticia, so values can be moved between the two
     * classes field by field.
     */
    private int id_noticia;
    private String titulo;
    private String CategoriaNoticia;
    private String resumen;
    private String pie_foto;
    private String url_audio;
    private String img_detalle;
    private int noticia_destacada;
    private String fecha_creacion;
    private int media;
    private String url_media;
    /**
     * The only source of social counters for this class, and null until set.
     */
    private NoticiasRedesSocialesDataHome social_networks;
    private String url_share;

    public int getId_noticia() {
        return id_noticia;
    }

    public void setId_noticia(int id_noticia) {
        this.id_noticia = id_noticia;
    }

    public String getCategoriaNoticia() {
        return CategoriaNoticia;
    }

    public void setCategoriaNoticia(String categoriaNoticia) {
        CategoriaNoticia = categoriaNoticia;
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

    public String getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(String fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public String getPie_foto() {
        return pie_foto;
    }

    public void setPie_foto(String pie_foto) {
        this.pie_foto = pie_foto;
    }

    public int getNoticia_destacada() {
        return noticia_destacada;
    }

    public void setNoticia_destacada(int noticia_destacada) {
        this.noticia_destacada = noticia_destacada;
    }

    public String getUrl_audio() {
        return url_audio;
    }

    public void setUrl_audio(String url_audio) {
        this.url_audio = url_audio;
    }

    public int getMedia() {
        return media;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public NoticiasRedesSocialesDataHome getSocial_networks() {
        return social_networks;
    }

    /**
     * Accepts null, unlike the NewsDataHome setter with the same name.
     */
    public void setSocial_networks(NoticiasRedesSocialesDataHome social_networks) {
        this.social_networks = social_networks;
    }

    public String getUrl_share() {
        return url_share;
    }

    public void setUrl_share(String url_share) {
        this.url_share = url_share;
    }
}
