package com.ralderex.clarosports.menu.Entities;

import java.util.List;

/**
 * A first-level drawer row; a non-empty subnoticias list makes it expandable.
 */
public class rowsMenu {
    private String nombre;
    private String urlImagen;
    private String url;
    private int tipo;
    private int estado;
    private int idCategoriaNoticia;
    private List<rowsSubMenu> subnoticias;

    public String getNombre() {
        return nombre;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public String getUrl() {
        return url;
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

    public List<rowsSubMenu> getSubnoticias() {
        return subnoticias;
    }
}
