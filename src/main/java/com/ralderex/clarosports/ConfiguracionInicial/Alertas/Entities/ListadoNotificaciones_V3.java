package com.ralderex.clarosports.ConfiguracionInicial.Alertas.Entities;

/**
 * A saved alert state copied from the server answer, matched to the catalogue by id.
 */
public class ListadoNotificaciones_V3 {
    private int id;
    private String estado;
    private String tipo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
