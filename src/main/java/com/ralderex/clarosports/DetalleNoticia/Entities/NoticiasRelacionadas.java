package com.ralderex.clarosports.DetalleNoticia.Entities;

/**
 * A related news item listed under an article.
 */
public class NoticiasRelacionadas {
    private String id;
    private String titulo;
    private String url_media;

    public String getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getUrl_media() {
        return url_media;
    }
}
