/*
 * Holds one notification's type, title, text and linked id, and stores it through DBAdapter.
 * createUser builds a new object and also keeps it as the shared static instance. saveToDatabase
 * hands any given object to the adapter's insertNotificacion and returns its long result.
 * deleteUser runs the adapter's deleteUser and then clears the shared instance through
 * destroyUser.
 */
package com.ralderex.clarosports.Utils.Entities;

import android.content.Context;

import com.ralderex.clarosports.Utils.BaseEntity;
import com.ralderex.clarosports.Utils.DBAdapter;

public class Notificacion extends BaseEntity {
    /**
     * Holds the last object built by createUser. It is null before the first createUser call and
     * after destroyUser or deleteUser.
     */
    private static Notificacion instance;

    public String getIdPartidoNoticia() {
        return idPartidoNoticia;
    }

    public void setIdPartidoNoticia(String idPartidoNoticia) {
        this.idPartidoNoticia = idPartidoNoticia;
    }

    String idPartidoNoticia;

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    String tipo;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    String titulo;

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    String texto;

    public static Notificacion createUser(String tipo, String titulo, String texto,String idPartidoNoticia){
            Notificacion user=new Notificacion();
            user.texto=texto;
            user.titulo=titulo;
            user.tipo = tipo;
            user.idPartidoNoticia = idPartidoNoticia;
            // Each call overwrites the shared instance, so only the newest notification stays
            // referenced here.
            instance=user;
            return  instance;

    }

    public static long saveToDatabase(Context context,Notificacion notificacion){
        // Both static helpers open a fresh adapter on the same database name and schema version 1,
        // so they act on one store.
        DBAdapter notification = new DBAdapter(context, "ClaroSportsDB", null, 1);
        return notification.insertNotificacion(notificacion);
    }
    public static void deleteUser(Context context){
        DBAdapter notification = new DBAdapter(context, "ClaroSportsDB", null, 1);
        notification.deleteUser();
        // Runs only after the adapter call returns; if that call throws, instance keeps its value.
        destroyUser();
    }

    @Override
    public String toString() {
        // Leaves out tipo and idPartidoNoticia; a null title or text prints as "null".
        return "Titulo: " + titulo + " Texto:" + texto;
    }

    public static void destroyUser(){
        instance=null;
    }

}
