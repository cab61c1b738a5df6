/*
 * Manages the app's OrmLite SQLite database: creates four entity tables, upgrades them by old
 * schema version, clears them on request and wraps bulk writes in explicit transactions. The db
 * field is shared by onCreate, the upgrade path and the transaction helpers, and BeginTransaction
 * must run before either end method.
 */
package com.ralderex.clarosports.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Widget.Entities.rowsWidgetMatch;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Adapter de la base de datos
 */

public class Database extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "clarosports";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 5;

    private SQLiteDatabase db;

    /**
     * Constructor de la base de datos
     */
    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // The transaction helpers use this handle; BeginTransaction refreshes it from the
            // open database.
            this.db = db;
            Log.i(Database.class.getName(), "onCreate");
            // The drop list in generateEmptyTables names these same four classes, so an upgrade
            // rebuilds all of them.
            TableUtils.createTable(connectionSource, rowsWidgetMatch.class);
            TableUtils.createTable(connectionSource, rowsMediaItems.class);
            TableUtils.createTable(connectionSource, rowsTeam.class);
            TableUtils.createTable(connectionSource, NewsDataHome.class);
        } catch (SQLException e) {
            Log.e(Database.class.getName(), "ERROR AL CREAR LA BASE DE DATOS", e);
            // Rethrown so that a failed table creation aborts opening the database.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        // Example with version 5: a database at version 3 gets every table dropped and recreated
        // empty, one at version 4 rebuilds only the widget table, and the two conditions never
        // both hold.
        if(oldVersion < 4){
            generateEmptyTables(sqLiteDatabase, connectionSource);
        }
        if(oldVersion == 4){
            recreateWidgetTable(connectionSource, sqLiteDatabase);
        }
    }

    private void generateEmptyTables(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // The true flag ignores errors for a missing table, so databases lacking any of these
            // tables still upgrade; all stored rows are lost.
            TableUtils.dropTable(connectionSource, rowsWidgetMatch.class, true);
            TableUtils.dropTable(connectionSource, rowsMediaItems.class, true);
            TableUtils.dropTable(connectionSource, rowsTeam.class, true);
            TableUtils.dropTable(connectionSource, NewsDataHome.class, true);
            // Reuses onCreate so both the create and upgrade paths produce the same schema.
            onCreate(sqLiteDatabase, connectionSource);

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private void recreateWidgetTable(ConnectionSource connectionSource, SQLiteDatabase sqLiteDatabase) {
        try {
            this.db=sqLiteDatabase;
            // Only the widget table is dropped and recreated, discarding its rows while the other
            // three tables keep theirs.
            TableUtils.dropTable(connectionSource, rowsWidgetMatch.class, true);
            TableUtils.createTable(connectionSource, rowsWidgetMatch.class);

        } catch (SQLException e) {
            // On failure every table is rebuilt before the exception is rethrown, which still
            // makes the upgrade fail.
            generateEmptyTables(sqLiteDatabase, connectionSource);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        super.close();
    }

    public void CleanWidgetMatch() throws SQLException {
        // clearTable deletes all rows but keeps the table and its schema; the other Clean methods
        // do the same for their tables.
        TableUtils.clearTable(getConnectionSource(),rowsWidgetMatch.class);
    }
    public void CleanMediaItems() throws SQLException {
        TableUtils.clearTable(getConnectionSource(),rowsMediaItems.class);
    }
    public void CleanTeamItems() throws SQLException {
        TableUtils.clearTable(getConnectionSource(),rowsTeam.class);
    }

    public void CleanNewsItems() throws SQLException {
        TableUtils.clearTable(getConnectionSource(),NewsDataHome.class);
    }


    public void BeginTransaction()
    {
        // Refreshes db from a writable connection, so the end methods act on the transaction begun
        // here.
        db = getWritableDatabase();
        db.beginTransaction();
    }
    public void EndTransactionSuccess()
    {
        // Marking success before endTransaction commits the work; EndTransaction below ends
        // without the mark, so its changes are rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    public void EndTransaction() {db.endTransaction();}
}
