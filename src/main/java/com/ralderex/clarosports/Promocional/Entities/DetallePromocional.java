/*
 * Read-only promotion detail with no setters: identifier, subtitle, button label, thumbnail, long
 * description, media source with its type code and an Android URL, all at their defaults unless
 * set by reflection.
 */
package com.ralderex.clarosports.Promocional.Entities;

/**
 * Detail of a promotion. mediaType: -1 none, 0 audio, 1 video (media is its url).
 */
public class DetallePromocional {
    private int id;
    private String subtitulo;
    private String buttonText;
    private String thumbnail;
    private String descripcionLarga;
    private String media;
    /**
     * Defaults to 0 when unset, which reads as audio rather than -1 (none).
     */
    private int mediaType;
    private String androidUrl;

    public int getId() {
        return id;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescripcionLarga() {
        return descripcionLarga;
    }

    public String getMedia() {
        return media;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }
}
