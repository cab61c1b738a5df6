/*
 * Holds one match as a plain data object: both teams with badge, goal count and id; date, time,
 * place and stadium; status label and id pairs for the match, the voting and the user's result; a
 * community percentage; result and vote strings; the vote tallies in a pronosticoVotos object; and
 * two boolean flags. It adds no logic beyond field accessors on top of BaseEntity.
 */
package com.ralderex.clarosports.GanaGol.Entities;

import com.ralderex.clarosports.Utils.BaseEntity;

public class match extends BaseEntity {
    private String teama;
    private String teama_escudo;
    /**
     * Goal counts are ints and default to 0 when never set, so an unset score reads as 0 rather
     * than as missing.
     */
    private int teama_goles;
    private String teamb;
    private String teamb_escudo;
    private int teamb_goles;
    /**
     * Date and time are kept as separate, unparsed strings.
     */
    private String fecha;
    private String hora;
    private String lugar;
    private String estadio;
    /**
     * Each status comes as two strings, a display text and its id in the paired _id field; the
     * setters do not keep the pair in step, so both must be set together.
     */
    private String estado_partido;
    private String estado_partido_id;
    private String estado_votaciones;
    private String estado_votaciones_id;
    private String estado_tu_resultado;
    private String estado_tu_resultado_id;
    /**
     * Stored as a String, so any numeric use needs parsing by the caller.
     */
    private String porcentaje_comunidad_ganagol;
    private String resultado;
    private String voto;
    /**
     * Null until set, so callers reading vote counts through it must check it first.
     */
    private pronosticoVotos pronostico;
    /**
     * Both flags default to false, and nothing in this class changes them except their setters.
     */
    private boolean animado;
    private boolean is_expanded;
    private String teama_id;
    private String teamb_id;
    /**
     * The match id is an int, while the team ids are Strings.
     */
    private int match_id;

    public String getTeama() {
        return teama;
    }

    public void setTeama(String teama) {
        this.teama = teama;
    }

    public String getTeama_escudo() {
        return teama_escudo;
    }

    public void setTeama_escudo(String teama_escudo) {
        this.teama_escudo = teama_escudo;
    }

    public int getTeama_goles() {
        return teama_goles;
    }

    public void setTeama_goles(int teama_goles) {
        this.teama_goles = teama_goles;
    }

    public String getTeamb() {
        return teamb;
    }

    public void setTeamb(String teamb) {
        this.teamb = teamb;
    }

    public String getTeamb_escudo() {
        return teamb_escudo;
    }

    public void setTeamb_escudo(String teamb_escudo) {
        this.teamb_escudo = teamb_escudo;
    }

    public int getTeamb_goles() {
        return teamb_goles;
    }

    public void setTeamb_goles(int teamb_goles) {
        this.teamb_goles = teamb_goles;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getLugar() {
        return lugar;
    }

    public void setLugar(String lugar) {
        this.lugar = lugar;
    }

    public String getEstadio() {
        return estadio;
    }

    public void setEstadio(String estadio) {
        this.estadio = estadio;
    }

    public String getEstado_partido() {
        return estado_partido;
    }

    public void setEstado_partido(String estado_partido) {
        this.estado_partido = estado_partido;
    }

    public String getEstado_partido_id() {
        return estado_partido_id;
    }

    public void setEstado_partido_id(String estado_partido_id) {
        this.estado_partido_id = estado_partido_id;
    }

    public String getEstado_votaciones() {
        return estado_votaciones;
    }

    public void setEstado_votaciones(String estado_votaciones) {
        this.estado_votaciones = estado_votaciones;
    }

    public String getEstado_votaciones_id() {
        return estado_votaciones_id;
    }

    public void setEstado_votaciones_id(String estado_votaciones_id) {
        this.estado_votaciones_id = estado_votaciones_id;
    }

    public String getEstado_tu_resultado() {
        return estado_tu_resultado;
    }

    public void setEstado_tu_resultado(String estado_tu_resultado) {
        this.estado_tu_resultado = estado_tu_resultado;
    }

    public String getEstado_tu_resultado_id() {
        return estado_tu_resultado_id;
    }

    public void setEstado_tu_resultado_id(String estado_tu_resultado_id) {
        this.estado_tu_resultado_id = estado_tu_resultado_id;
    }

    public String getPorcentaje_comunidad_ganagol() {
        return porcentaje_comunidad_ganagol;
    }

    public void setPorcentaje_comunidad_ganagol(String porcentaje_comunidad_ganagol) {
        this.porcentaje_comunidad_ganagol = porcentaje_comunidad_ganagol;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public String getVoto() {
        return voto;
    }

    public void setVoto(String voto) {
        this.voto = voto;
    }

    public pronosticoVotos getPronostico() {
        return pronostico;
    }

    public void setPronostico(pronosticoVotos pronostico) {
        this.pronostico = pronostico;
    }

    public boolean isAnimado() {
        return animado;
    }

    public void setAnimado(boolean animado) {
        this.animado = animado;
    }

    /**
     * The getter for is_expanded is named is_expanded() rather than following the isX/getX pattern
     * that the other accessors use.
     */
    public boolean is_expanded() {
        return is_expanded;
    }

    public void setIs_expanded(boolean is_expanded) {
        this.is_expanded = is_expanded;
    }

    public String getTeama_id() {
        return teama_id;
    }

    public void setTeama_id(String teama_id) {
        this.teama_id = teama_id;
    }

    public String getTeamb_id() {
        return teamb_id;
    }

    public void setTeamb_id(String teamb_id) {
        this.teamb_id = teamb_id;
    }

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }
}
