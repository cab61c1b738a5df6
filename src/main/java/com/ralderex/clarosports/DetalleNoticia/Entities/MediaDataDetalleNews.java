package com.ralderex.clarosports.DetalleNoticia.Entities;

/**
 * Media payload of an article: an image or a video, placed in the article's HTML where the HTML
 * names it (see Utils.PaginarString).
 */
public class MediaDataDetalleNews {
    private String tipo;
    private String url;
    private String descripcion;

    public String getTipo() {
        return tipo;
    }

    public String getUrl() {
        return url;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String toHtml() {
        String caption = descripcion == null ? "" : "<p>" + descripcion + "</p>";
        if ("video".equalsIgnoreCase(tipo)) {
            return "<video src=\"" + url + "\" controls width=\"100%\"></video>" + caption;
        }
        return "<img src=\"" + url + "\" width=\"100%\"/>" + caption;
    }
}
