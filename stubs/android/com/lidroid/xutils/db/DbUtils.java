/*
 * Stand-in for the xUtils library's DbUtils (xUtils is not served): keeps each saved object as a
 * JSON row in a table per class, in SQLite.
 */
package com.lidroid.xutils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private final SQLiteDatabase db;
    private final Gson gson = new Gson();

    DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    private String table(Class<?> type) {
        String name = type.getSimpleName();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (json TEXT)");
        return name;
    }

    public void saveAll(List<?> entities) {
        for (Object entity : entities) {
            db.execSQL("INSERT INTO " + table(entity.getClass()) + " (json) VALUES (?)", new Object[] {gson.toJson(entity)});
        }
    }

    public <T> List<T> findAll(Class<T> type) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.rawQuery("SELECT json FROM " + table(type) + " ORDER BY rowid", null);
        while (cursor.moveToNext()) result.add(gson.fromJson(cursor.getString(0), type));
        cursor.close();
        return result;
    }

    public void deleteAll(Class<?> type) {
        db.execSQL("DELETE FROM " + table(type));
    }
}
