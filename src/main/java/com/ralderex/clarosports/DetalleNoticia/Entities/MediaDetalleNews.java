/*
 * Pairs a numeric id with one MediaDataDetalleNews entry; DataDetalleNews keeps a list of these as
 * its media.
 */
package com.ralderex.clarosports.DetalleNoticia.Entities;

public class MediaDetalleNews
{
    private int id;
    private MediaDataDetalleNews media;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public MediaDataDetalleNews getMedia() {
        return media;
    }

    public void setMedia(MediaDataDetalleNews media) {
        this.media = media;
    }
}
