/*
 * Stores a starred flag per event id in a one-table SQLite database. getFavoritesHashMap reads
 * every row into a map. setFavorite inserts a row or, for an id already stored, replaces it, so
 * each id has at most one row. As a graph singleton, the app shares one helper.
 */
package no.privotra.festival.bl.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The starred events, kept on the device.
 */
@Singleton public class DatabaseHelper extends SQLiteOpenHelper {
  private static final String FAVORITES = "favorites";

  @Inject public DatabaseHelper(Context context) {
    super(context, "festival.db", null, 1);
  }

  @Override public void onCreate(SQLiteDatabase db) {
    // id is the primary key, which is what makes CONFLICT_REPLACE overwrite the row instead of
    // adding one.
    db.execSQL("CREATE TABLE favorites (id TEXT PRIMARY KEY, favorite INTEGER NOT NULL)");
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public Map<String, Boolean> getFavoritesHashMap() {
    Map<String, Boolean> favorites = new HashMap<>();
    Cursor cursor = getReadableDatabase()
        .query(FAVORITES, new String[] {"id", "favorite"}, null, null, null, null, null);
    try {
      while (cursor.moveToNext()) {
        // Stored as 0 or 1, and any non-zero value reads as true. Ids never set are absent from
        // the map, not false.
        favorites.put(cursor.getString(0), cursor.getInt(1) != 0);
      }
    } finally {
      cursor.close();
    }
    return favorites;
  }

  public void setFavorite(String id, Boolean value) {
    ContentValues values = new ContentValues();
    values.put("id", id);
    // The Boolean is unboxed, so a null value throws NullPointerException here.
    values.put("favorite", value ? 1 : 0);
    getWritableDatabase()
        .insertWithOnConflict(FAVORITES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }
}
