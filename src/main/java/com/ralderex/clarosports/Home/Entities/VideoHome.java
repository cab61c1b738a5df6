/*
 * Read-only video card holder: share URL, cover, title, type and description as text, plus the
 * clip list; no field has a setter.
 */
package com.ralderex.clarosports.Home.Entities;

import java.util.List;

/**
 * The home video card (key videos): its clips are in data.
 */
public class VideoHome {
    private String url_share;
    private String imgPortada;
    private String title;
    private String tipo;
    private String description;
    /**
     * Null rather than empty when not filled; each element is one DataVideoHome clip.
     */
    private List<DataVideoHome> data;

    public String getUrl_share() {
        return url_share;
    }

    public String getImgPortada() {
        return imgPortada;
    }

    public String getTitle() {
        return title;
    }

    public String getTipo() {
        return tipo;
    }

    public String getDescription() {
        return description;
    }

    public List<DataVideoHome> getData() {
        return data;
    }
}
