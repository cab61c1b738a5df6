/*
 * Holds one media item: ids, descriptions, a path, date text, author and crest image references,
 * and an audio id. Each field is an ORMLite column through @DatabaseField and is exposed through a
 * getter and setter pair. Because it implements Serializable, an instance can be passed whole as
 * an Intent or Bundle extra.
 */
package com.ralderex.clarosports.Destacados.GolesFecha.Entities;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite creates instances through the implicit no-argument constructor, so adding a constructor
 * with parameters also requires keeping a no-argument one.
 */
public class rowsMediaItems implements Serializable {

    /**
     * No field is marked with id = true, so ORMLite does not treat this column as the primary key
     * and lookups by id are not available through the DAO's id methods.
     */
    @DatabaseField
    private int id;

    @DatabaseField
    private String description;

    @DatabaseField
    private String path;

    /**
     * Stored as an int column, while the related mediaAudio_id is text.
     */
    @DatabaseField
    private int media;

    /**
     * Kept as plain text, so sorting or comparing by this column is a string comparison, not a
     * date comparison.
     */
    @DatabaseField
    private String fecha;

    @DatabaseField
    private String img_author;

    @DatabaseField
    private String img_author2;

    /**
     * Text columns, like img_author and img_author2 above, holding one reference per team crest.
     */
    @DatabaseField
    private String teamA_escudo;

    @DatabaseField
    private String teamB_escudo;

    @DatabaseField
    private String author;

    @DatabaseField
    private String description_title;

    /**
     * Text column, so an empty or non-numeric value is stored exactly as given.
     */
    @DatabaseField
    private String mediaAudio_id;

    public String getMediaAudio_id() {
        return mediaAudio_id;
    }

    public void setMediaAudio_id(String mediaAudio_id) {
        this.mediaAudio_id = mediaAudio_id;
    }

    public String getDescription_title() {
        return description_title;
    }

    public void setDescription_title(String description_title) {
        this.description_title = description_title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMedia() {
        return media;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getImg_author() {
        return img_author;
    }

    public void setImg_author(String img_author) {
        this.img_author = img_author;
    }

    public String getImg_author2() {
        return img_author2;
    }

    public void setImg_author2(String img_author2) {
        this.img_author2 = img_author2;
    }

    public String getTeamA_escudo() {
        return teamA_escudo;
    }

    public void setTeamA_escudo(String teamA_escudo) {
        this.teamA_escudo = teamA_escudo;
    }

    public String getTeamB_escudo() {
        return teamB_escudo;
    }

    public void setTeamB_escudo(String teamB_escudo) {
        this.teamB_escudo = teamB_escudo;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
