/*
 * Exposes a single SQLite table of string key/value pairs through a ContentProvider. Two URI
 * shapes are accepted: the table URI, and the table URI plus one key segment. Every operation maps
 * the URI through the shared UriMatcher and throws IllegalArgumentException for any other shape.
 * Key URIs restrict the operation to that key, while the table URI works on whatever the caller's
 * selection picks. DatabaseHelper opens or creates theme.db on first read or write access, not in
 * onCreate.
 */
package com.yandex.launcher.externaltheme.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.ArrayMap;
import android.util.Log;

import com.yandex.launcher.externaltheme.provider.ThemeProviderContract.Preferences;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ThemeProvider extends ContentProvider {

  private static final String TAG = "ThemeProvider";


  private static final String DATABASE_NAME = "theme.db";
  private static final int DATABASE_VERSION = 1;

  private static final int PREFERENCES_MATCH = 1;
  private static final int PREFERENCES_KEY_MATCH = 2;

  private static final Map<String, String> PROJECTION_MAP;
  private static final UriMatcher uriMatcher;

  private DatabaseHelper dbHelper;

  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI(ThemeProviderContract.AUTHORITY, Preferences.TABLE_NAME, PREFERENCES_MATCH);
    // The * wildcard matches exactly one segment, so a key holding a slash produces a URI that
    // matches neither pattern.
    uriMatcher.addURI(ThemeProviderContract.AUTHORITY, Preferences.TABLE_NAME + "/*", PREFERENCES_KEY_MATCH);

    PROJECTION_MAP = new ArrayMap<>();
    // Only key and value may be projected; in strict query mode any other requested column is
    // rejected.
    PROJECTION_MAP.put(Preferences.KEY, Preferences.KEY);
    PROJECTION_MAP.put(Preferences.VALUE, Preferences.VALUE);
  }

  @Override
  public boolean onCreate() {
    dbHelper = new DatabaseHelper(getContext());
    return true;
  }

  @Nullable
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
    qb.setTables(Preferences.TABLE_NAME);
    qb.setStrict(true);
    qb.setProjectionMap(PROJECTION_MAP);
    switch (uriMatcher.match(uri)) {
      case PREFERENCES_KEY_MATCH:
        String key = uri.getPathSegments().get(1);
        qb.appendWhere(Preferences.KEY + "=");
        // The key is quoted as an SQL literal, and the caller's selection is still applied on top
        // of it.
        qb.appendWhereEscapeString(key);
        break;
      case PREFERENCES_MATCH:
        break;
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }
    // Grouping and having are null; with a null projection, all mapped columns are returned.
    return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Nullable
  @Override
  public String getType(Uri uri) {
    switch (uriMatcher.match(uri)) {
      case PREFERENCES_MATCH: {
        return "vnd.android.cursor.dir/vnd.com.yandex.launcher.theme.provider.preference";
      }
      case PREFERENCES_KEY_MATCH: {
        return "vnd.android.cursor.item/vnd.com.yandex.launcher.theme.provider.preference";
      }
      default: {
        throw new IllegalArgumentException("Unsupported URI: " + uri);
      }
    }
  }

  @Nullable
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    Uri result;
    switch (uriMatcher.match(uri)) {
      case PREFERENCES_KEY_MATCH: {
        String key = uri.getPathSegments().get(1);
        // For a key URI the key in the path wins: it overwrites any key already present in values.
        result = insertOrReplacePreference(key, values);
        break;
      }
      case PREFERENCES_MATCH: {
        // Without a key in the values this is null, and insertOrReplacePreference throws.
        String key = values.getAsString(Preferences.KEY);
        result = insertOrReplacePreference(key, values);
        break;
      }
      default: {
        throw new IllegalArgumentException("Unsupported URI: " + uri);
      }
    }
    return result;
  }

  private Uri insertOrReplacePreference(@Nonnull String key, ContentValues values) {
    if (key == null) {
      throw new IllegalArgumentException("Failed insert preference. Key not specified");
    }

    values.put(Preferences.KEY, key);
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Because key is the primary key, an existing row for the same key is replaced, so a repeated
    // insert acts as an upsert.
    db.insertWithOnConflict(Preferences.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);

    return Preferences.getContentUri(key);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    switch (uriMatcher.match(uri)) {
      case PREFERENCES_MATCH: {
        break;
      }
      case PREFERENCES_KEY_MATCH: {
        String key = uri.getPathSegments().get(1);
        // The key condition is ANDed onto any caller selection, which is bracketed so that an OR
        // inside it cannot reach rows of other keys.
        selection = DatabaseUtils.concatenateWhere(selection, Preferences.KEY + "=" + DatabaseUtils.sqlEscapeString(key));
        break;
      }
      default: {
        throw new IllegalArgumentException("Unsupported URI: " + uri);
      }
    }
    // On the table URI a null selection updates every row; the return value is the number of rows
    // changed.
    return db.update(Preferences.TABLE_NAME, values, selection, selectionArgs);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    switch (uriMatcher.match(uri)) {
      case PREFERENCES_MATCH: {
        break;
      }
      case PREFERENCES_KEY_MATCH: {
        String key = uri.getPathSegments().get(1);
        // Same key restriction as in update; the returned count is the number of rows deleted,
        // which is every row when the table URI comes with a null selection.
        selection = DatabaseUtils.concatenateWhere(selection, Preferences.KEY + "=" + DatabaseUtils.sqlEscapeString(key));
        break;
      }
      default: {
        throw new IllegalArgumentException("Unsupported URI: " + uri);
      }
    }
    return db.delete(Preferences.TABLE_NAME, selection, selectionArgs);
  }

  private static class DatabaseHelper extends SQLiteOpenHelper {
    final Context context;

    public DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
      this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      Log.d(TAG, "creating new theme database");
      // Schema Definition
      String createPreferencesTable =
              "CREATE TABLE " + Preferences.TABLE_NAME + " ("
                      + Preferences.KEY + " TEXT NOT NULL,"
                      + Preferences.VALUE + " TEXT,"
                      + "PRIMARY KEY (" + Preferences.KEY + ")"
                      + ");";
      // KEY is NOT NULL and the primary key, which lets CONFLICT_REPLACE in
      // insertOrReplacePreference swap rows per key; VALUE may be null.
      db.execSQL(createPreferencesTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // not yet supported
    }
  }

}
