package com.ralderex.clarosports.ConfiguracionInicial.Alertas.Entities;

/**
 * A saved alert state of a user for a team: estado is "A" (on) or "I" (off).
 */
public class rowsAlertsNoti {
    private int id;
    private String estado;
    private String tipo;

    public int getId() {
        return id;
    }

    public String getEstado() {
        return estado;
    }

    public String getTipo() {
        return tipo;
    }
}
