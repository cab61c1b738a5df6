/*
 * A news item used both in home lists and as an ORMLite row for saved news. Only fields marked
 * @DatabaseField become columns. id, social_networks, tipo_publicidad, tipo_id, tipo and gal1 are
 * not stored. setSocial_networks therefore flattens the counters into the persisted num_* fields.
 * A row read back from the database has social_networks null, so code reading saved items must use
 * the num_* getters.
 */
package com.ralderex.clarosports.Home.Entities;

import com.j256.ormlite.field.DatabaseField;

public class NewsDataHome {
    /**
     * A plain column, not declared as an id. The adapter looks up and deletes saved rows by this
     * value passed as a string.
     */
    @DatabaseField
    private int id_noticia;
    /**
     * A string id separate from id_noticia, and not persisted.
     */
    private String id;
    @DatabaseField
    private int noticia_destacada;
    @DatabaseField
    private String url_media;
    @DatabaseField
    private String titulo;
    /**
     * With the default naming the column name matches the field name, CategoriaNoticia.
     */
    @DatabaseField
    private String CategoriaNoticia;
    @DatabaseField
    private String resumen;
    @DatabaseField
    private String pie_foto;
    @DatabaseField
    private String url_audio;
    @DatabaseField
    private String img_detalle;
    @DatabaseField
    private String fecha_creacion;
    /**
     * Not a column. Its counters reach the database only through the num_* fields.
     */
    private NoticiasRedesSocialesDataHome social_networks;
    @DatabaseField
    private String url_share;
    private String tipo_publicidad;
    @DatabaseField
    private int media;
    private int tipo_id;
    private String tipo;
    /**
     * These are filled by setSocial_networks. Setting them directly does not update
     * social_networks, so the two can disagree.
     */
    @DatabaseField
    private int num_shared;
    @DatabaseField
    private int num_likes;
    @DatabaseField
    private int num_comments;
    @DatabaseField
    private int num_visualizations;
    /**
     * Not persisted. Its setter is named setGall while the getter is getGal1.
     */
    private GaleriaHome gal1;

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

    // Also copies the counters into the persisted fields
    public void setSocial_networks(NoticiasRedesSocialesDataHome social_networks) {
        // Throws NullPointerException when given null, because every counter is read from the
        // argument.
        this.social_networks = social_networks;
        setNum_shared(social_networks.getNum_shared()) ;
        setNum_comments(social_networks.getNum_comments());
        setNum_likes(social_networks.getNum_likes());
        setNum_visualizations(social_networks.getNum_visualizations());
    }

    public String getUrl_share() {
        return url_share;
    }

    public void setUrl_share(String url_share) {
        this.url_share = url_share;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public int getTipo_id() {
        return tipo_id;
    }

    public void setTipo_id(int tipo_id) {
        this.tipo_id = tipo_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public GaleriaHome getGal1() {
        return gal1;
    }

    /**
     * Writes gal1 despite the name setGall.
     */
    public void setGall(GaleriaHome gal1) {
        this.gal1 = gal1;
    }

    public int getNum_shared() {
        return num_shared;
    }

    public void setNum_shared(int num_shared) {
        this.num_shared = num_shared;
    }

    public int getNum_likes() {
        return num_likes;
    }

    public void setNum_likes(int num_likes) {
        this.num_likes = num_likes;
    }

    public int getNum_comments() {
        return num_comments;
    }

    public void setNum_comments(int num_comments) {
        this.num_comments = num_comments;
    }

    public int getNum_visualizations() {
        return num_visualizations;
    }

    public void setNum_visualizations(int num_visualizations) {
        this.num_visualizations = num_visualizations;
    }

    public String getTipo_publicidad() {
        return tipo_publicidad;
    }

    public void setTipo_publicidad(String tipo_publicidad) {
        this.tipo_publicidad = tipo_publicidad;
    }
}
