/*
 * Every operation opens a fresh SQLiteOpenHelper on the application context, then ensures the
 * table exists, creating and seeding it if needed. It runs one statement and closes the helper.
 * Models go in and out through Java serialization of the whole object into the model BLOB column,
 * and SQLite assigns the id. The helper's create and upgrade hooks do nothing, so each table's
 * schema is made lazily by db().
 */
package com.evsabex.ismartandroid2.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evsabex.ismartandroid2.iSmartApplication;
import com.ixdelor.ismartandroid2.model.BaseModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Models of one kind in one table of the app's own database. A model is stored whole, serialized,
 * under a row id. The table is made on first use, and seed() may then fill it.
 */
public abstract class AbstractDao<T extends BaseModel> {

    /**
     * All subclasses share this file name, so all their tables live in one database.
     */
    static final String DATABASE = "ismart_app.db";

    private final String table;

    protected AbstractDao(String table) {
        this.table = table;
    }

    /** Fills a table that was just made; nothing by default. */
    protected void seed() {
    }

    /**
     * Version 1, with empty hooks. It relies on iSmartApplication.getInstance(), which is set in
     * the application's onCreate.
     */
    private SQLiteOpenHelper open() {
        Context context = iSmartApplication.getInstance();
        return new SQLiteOpenHelper(context, DATABASE, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private SQLiteDatabase db(SQLiteOpenHelper helper) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Looks up the table name in sqlite_master, bound as a query parameter.
        Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        boolean exists = c.moveToFirst();
        c.close();
        if (!exists) {
            // AUTOINCREMENT keeps ids increasing and never reuses the id of a deleted row.
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, model BLOB NOT NULL)");
            // seed runs after the CREATE has completed, so a subclass may call insert from it.
            // That insert opens its own helper and finds the table already there.
            seed();
        }
        return db;
    }

    public long insert(T model) {
        SQLiteOpenHelper helper = open();
        try {
            // insertOrThrow throws on failure instead of returning -1; the result is the new row
            // id.
            return db(helper).insertOrThrow(table, null, values(model));
        } finally {
            helper.close();
        }
    }

    public int update(long id, T model) {
        SQLiteOpenHelper helper = open();
        try {
            // Returns the number of rows changed: 1 for an existing id, 0 when no row has that id.
            return db(helper).update(table, values(model), "id = ?", new String[]{String.valueOf(id)});
        } finally {
            helper.close();
        }
    }

    public int delete(long id) {
        SQLiteOpenHelper helper = open();
        try {
            return db(helper).delete(table, "id = ?", new String[]{String.valueOf(id)});
        } finally {
            helper.close();
        }
    }

    /** Every model by its row id, in id order. */
    @SuppressWarnings("unchecked")
    public Map<Long, T> queryAll() {
        Map<Long, T> models = new LinkedHashMap<>();
        SQLiteOpenHelper helper = open();
        try {
            Cursor c = db(helper).query(table, new String[]{"id", "model"}, null, null, null, null, "id");
            try {
                while (c.moveToNext()) {
                    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(1)));
                    models.put(c.getLong(0), (T) in.readObject());
                }
            } finally {
                c.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // A single row that fails to deserialize aborts the whole read, and no partial map is
            // returned.
            throw new IllegalStateException("unreadable row in " + table, e);
        } finally {
            helper.close();
        }
        return models;
    }

    /**
     * Only the model column is filled, so on insert the id is left to SQLite and on update it
     * stays unchanged.
     */
    private static ContentValues values(BaseModel model) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(model);
            out.close();
        } catch (IOException e) {
            // A serialization failure, such as a non-serializable field, is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
        ContentValues values = new ContentValues();
        values.put("model", bytes.toByteArray());
        return values;
    }
}
