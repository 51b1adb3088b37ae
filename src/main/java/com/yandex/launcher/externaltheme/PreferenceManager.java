/*
 * Reads and writes single string values by key through the ContentResolver. Both methods address a
 * record by the per-key URI from Preferences.getContentUri, so the key travels in the URI and
 * never in the values.
 */
package com.yandex.launcher.externaltheme;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.yandex.launcher.externaltheme.provider.ThemeProviderContract.Preferences;

/**
 * The app's own client of ThemeProvider's key/value preference store.
 */
public class PreferenceManager {

  private final ContentResolver contentResolver;

  public PreferenceManager(Context context) {
    contentResolver = context.getContentResolver();
  }

  public String getString(String key, String defaultValue) {
    try (Cursor cursor = contentResolver.query(Preferences.getContentUri(key),
            new String[]{Preferences.VALUE}, null, null, null)) {
      // A missing row and a NULL value both give defaultValue. Only column 0 is read, which is the
      // VALUE projection, and try-with-resources closes the cursor.
      return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : defaultValue;
    }
  }

  /**
   * A null value clears the record.
   */
  public void putString(String key, String value) {
    ContentValues values = new ContentValues();
    values.put(Preferences.VALUE, value);
    // Only VALUE is put because the URI already names the key; ThemeProviderTest shows that a
    // second insert on the same key URI replaces the value.
    contentResolver.insert(Preferences.getContentUri(key), values);
  }
}
