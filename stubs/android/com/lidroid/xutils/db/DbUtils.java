/*
 * Stand-in for the xUtils library's DbUtils (xUtils is not served): keeps each saved object as a
 * JSON row in a table per class, in SQLite.
 */
package com.lidroid.xutils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private final Context context;
    private final Gson gson = new Gson();

    DbUtils(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open(Class<?> type) {
        SQLiteDatabase db = context.openOrCreateDatabase("clover.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (json TEXT)");
        return db;
    }

    /**
     * Unlike xUtils, which maps entity fields to table columns, this stub keeps each object as one
     * Gson JSON row in a table named by its class's simple name.
     */
    public void saveAll(List<?> entities) {
        for (Object entity : entities) {
            SQLiteDatabase db = open(entity.getClass());
            db.execSQL("INSERT INTO " + entity.getClass().getSimpleName() + " (json) VALUES (?)", new Object[] {gson.toJson(entity)});
            db.close();
        }
    }

    public <T> List<T> findAll(Class<T> type) {
        List<T> result = new ArrayList<T>();
        SQLiteDatabase db = open(type);
        Cursor cursor = db.rawQuery("SELECT json FROM " + type.getSimpleName() + " ORDER BY rowid", null);
        while (cursor.moveToNext()) result.add(gson.fromJson(cursor.getString(0), type));
        cursor.close();
        db.close();
        return result;
    }

    public void deleteAll(Class<?> type) {
        SQLiteDatabase db = open(type);
        db.execSQL("DELETE FROM " + type.getSimpleName());
        db.close();
    }
}
