/*
 * Plain bean with a getter and setter for each field and no logic; status and status_historico are
 * separate fields that only the code setting them keeps in step.
 */
package com.ralderex.clarosports.Calendario.Entities;

/**
 * An alert kind shown as a switch row; status is the switch, status_historico the saved "A"/"I" state (null when none).
 */
public class ListadoNotificaciones {
    private int id;
    private String name;
    private String description;
    private String initial;
    /**
     * Defaults to false, so a row shows its switch off until a caller sets it.
     */
    private boolean status;
    private String status_historico;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getStatus_historico() {
        return status_historico;
    }

    /**
     * Accepts null; readers should compare with "A".equals(...) rather than call equals on this
     * value.
     */
    public void setStatus_historico(String status_historico) {
        this.status_historico = status_historico;
    }
}
