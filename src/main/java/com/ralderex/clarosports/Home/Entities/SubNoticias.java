package com.ralderex.clarosports.Home.Entities;

/**
 * A category and title pair listed under a news group.
 */
public class SubNoticias {
    private String categoria;
    private String titulo;

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
