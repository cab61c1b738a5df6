package com.ralderex.clarosports.Destacados.Galeria.Entities;

/**
 * One photo of a sub-album: its image url and caption.
 */
public class rowsGaleryAlbumSub {
    private int id;
    private String imagen;
    private String descripcion;

    public int getId() {
        return id;
    }

    public String getImagen() {
        return imagen;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
