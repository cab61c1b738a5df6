/*
 * Holds a single terms text string, read and written through its getter and setter.
 */
package com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Entities;

public class rowTerminosData  {

    private String terminos;
    public String getTerminos() {
        return terminos;
    }
    public void setTerminos(String terminos) {
        this.terminos = terminos;
    }

}
