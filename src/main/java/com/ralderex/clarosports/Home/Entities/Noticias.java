/*
 * Holder for a titled and described news group with an int type and a list of SubNoticias. The
 * no-arg constructor leaves tipo at 0 and the other fields null.
 */
package com.ralderex.clarosports.Home.Entities;

import java.util.ArrayList;

public class Noticias {

    private int tipo;

    private String Titulo;
    private String Descripcion;

    /**
     * Returned and stored by reference, and null until setLista is called.
     */
    private ArrayList<SubNoticias> lista;

    public Noticias(){}

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public ArrayList<SubNoticias> getLista() {
        return lista;
    }

    public void setLista(ArrayList<SubNoticias> lista) {
        this.lista = lista;
    }

}
