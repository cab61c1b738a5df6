package com.ralderex.clarosports.streaming.entities;

/**
 * A goal clip of the streaming section: title, thumbnail and playable file (.m3u8 is HLS).
 */
public class ItemGoles {
    private String title;
    private String thumbnail;
    private String filename;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFilename() {
        return filename;
    }
}
