package com.ralderex.clarosports.menu.Entities;

/**
 * A second-level drawer row: shown when estado is 1 or 3; tipo picks the destination.
 */
public class rowsSubMenu {
    private String nombre;
    private String urlImagen;
    private int tipo;
    private int estado;
    private int idCategoriaNoticia;

    public String getNombre() {
        return nombre;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public int getTipo() {
        return tipo;
    }

    public int getEstado() {
        return estado;
    }

    public int getIdCategoriaNoticia() {
        return idCategoriaNoticia;
    }
}
