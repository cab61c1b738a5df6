/*
 * Stores and reads notifications in one SQLite table through SQLiteOpenHelper, mapping
 * Notificacion fields to columns of the same name by reflection. Each insert or read opens the
 * database and closes it before returning.
 */
package com.ralderex.clarosports.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralderex.clarosports.Utils.Entities.Notificacion;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Adapter de la Base de datos
 */
public class DBAdapter extends SQLiteOpenHelper {
    
    public static final String TAG = "MICLAROMOBILE_DB";

    public static final String DBNAME = "ClaroSportsDB";

    private static final String NOTIFICACION_TABLE_NAME = "Notificacion";


    /**
     * Column names must match the Notificacion field names, because insertNotificacion and
     * getNotificaciones pair fields and columns by name; _id is filled by SQLite.
     */
    static String createSql = "CREATE TABLE Notificacion (_id INTEGER PRIMARY KEY AUTOINCREMENT, tipo TEXT, titulo TEXT," +
            "texto TEXT, idPartidoNoticia TEXT)";


    public DBAdapter(Context context, String name,
                     SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLiteOpenHelper calls this only when the database file is first created, so the table
        // exists before any insert or query.
        database.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    public void createTable(SQLiteDatabase database) {
        // Runs the same CREATE TABLE without IF NOT EXISTS, so calling it when the table already
        // exists raises an SQLException.
        database.execSQL(createSql);
    }


    /**
     * Metodo para almacenar las notificaciones
     */
    public long insertNotificacion(Notificacion noti){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        long res =-1;

        // Every declared field except "instance" becomes a column of the same name, so a field
        // without a matching column makes the insert return -1.
        Field[] fields = Notificacion.class.getDeclaredFields();

        try {
            for (Field field: fields){
                field.setAccessible(true);
                if (!field.getName().equals("instance")) {
                    if(field.getName().equals("valor")) {
                        // "valor" is written as a double; other fields are stored as their
                        // toString text, so a null field value throws and the insert is abandoned
                        // with -1.
                        values.put(field.getName(), field.getDouble(noti));
                    } else {
                        values.put(field.getName(), field.get(noti).toString());
                    }
                }
            }

            // Returns the new row id, or -1 when SQLite rejects the row.
            res = db.insert(NOTIFICACION_TABLE_NAME, null, values);

        } catch (Exception e) {
            Log.e(TAG, "Error insertando notificacion", e);
        } finally {
            // Closed in finally so the handle is released on both success and failure.
            db.close();
        }

        return res;
    }


    public ArrayList<BaseEntity> getNotificaciones() {
        SQLiteDatabase db = getReadableDatabase();
        // Descending id order returns the most recently inserted notification first, since _id is
        // AUTOINCREMENT.
        Cursor cursor = db.rawQuery("select * from "  + NOTIFICACION_TABLE_NAME +" order by _ID desc" , null);
        Log.v(TAG, "Leyendo usuario desde DB");

        ArrayList<BaseEntity> consumos = new ArrayList<>();

        while (cursor.moveToNext()) {
            Notificacion noti = new Notificacion();

            for (String columna: cursor.getColumnNames()){

                try{
                    // A column without a matching field, such as _id when Notificacion declares
                    // none, throws here and is skipped by the empty catch.
                    Field field = Notificacion.class.getDeclaredField(columna);
                    field.setAccessible(true);

                    // "valor" is read back as a double to mirror insertNotificacion; every other
                    // column is read as a string.
                    if (columna.equals("valor")){
                        Log.v(TAG, "Cargando campo valor: " + cursor.getDouble(cursor.getColumnIndex(columna)));
                        field.setDouble(noti, cursor.getDouble(cursor.getColumnIndex(columna)));
                    } else {
                        Log.v(TAG, "Cargando campo: " + field + ": " + cursor.getString(cursor.getColumnIndex(columna)));
                        field.set(noti, cursor.getString(cursor.getColumnIndex(columna)));
                    }
                }catch(Exception e){

                }
            }

            consumos.add(noti);
        }

        cursor.close();
        db.close();
        // Empty when the table has no rows.
        return consumos;
    }

    public void deleteUser() {
    }



}
