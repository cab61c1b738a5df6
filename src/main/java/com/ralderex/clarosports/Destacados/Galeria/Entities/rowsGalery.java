package com.ralderex.clarosports.Destacados.Galeria.Entities;

/**
 * A photo album or sub-album: id, title and cover image (null when it has none).
 */
public class rowsGalery {
    private int id;
    private String titulo;
    private String imagen_portada;

    public int getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getImagen_portada() {
        return imagen_portada;
    }
}
