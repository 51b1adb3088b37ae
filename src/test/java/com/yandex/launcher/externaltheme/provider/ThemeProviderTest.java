/*
 * Exercises the preference table only through ContentResolver, as another app would. The tests
 * cover insert by table or key URI, query of one key or of all keys, update and delete scoped to a
 * key, MIME types, and rejected requests. rows sorts by key and joins rows as key=value;.
 */
package com.yandex.launcher.externaltheme.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.launcher.externaltheme.provider.ThemeProviderContract.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The preference store as the launcher reaches it, through the ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeProviderTest {

  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  /**
   * A null key is left out of the values so that the key can come from the URI alone.
   */
  private static ContentValues values(String key, String value) {
    ContentValues values = new ContentValues();
    if (key != null) {
      values.put(Preferences.KEY, key);
    }
    values.put(Preferences.VALUE, value);
    return values;
  }

  private String rows(Uri uri) {
    StringBuilder rows = new StringBuilder();
    // Sorting by KEY makes the joined string the same on every run.
    try (Cursor cursor = resolver.query(uri, new String[]{Preferences.KEY, Preferences.VALUE}, null, null, Preferences.KEY)) {
      while (cursor.moveToNext()) {
        rows.append(cursor.getString(0)).append('=').append(cursor.getString(1)).append(';');
      }
    }
    return rows.toString();
  }

  @Test
  public void insertsByKeyOrTableUriAndQueriesOneKeyOrAll() {
    // On a key URI the key in the URI wins over a KEY value, since "ignored" never shows up as a
    // row, and insert returns that same key URI.
    assertEquals(Preferences.getContentUri("a"), resolver.insert(Preferences.getContentUri("a"), values("ignored", "1")));
    resolver.insert(Preferences.CONTENT_URI, values("b", "2"));
    // A second insert on "a" replaces its value instead of adding a row, as the a=3 result shows.
    resolver.insert(Preferences.getContentUri("a"), values(null, "3"));
    // A key containing a quote is stored and matched exactly; "it" does not match "it's".
    resolver.insert(Preferences.getContentUri("it's"), values(null, "4"));

    assertEquals("a=3;", rows(Preferences.getContentUri("a")));
    assertEquals("it's=4;", rows(Preferences.getContentUri("it's")));
    assertEquals("", rows(Preferences.getContentUri("it")));
    // The table URI returns every key, sorted: a, b, then it's.
    assertEquals("a=3;b=2;it's=4;", rows(Preferences.CONTENT_URI));
  }

  @Test
  public void updatesAndDeletesByKey() {
    resolver.insert(Preferences.CONTENT_URI, values("a", "1"));
    resolver.insert(Preferences.CONTENT_URI, values("b", "2"));

    // Update and delete on a key URI each touch that one row and return a count of 1.
    assertEquals(1, resolver.update(Preferences.getContentUri("a"), values(null, "5"), null, null));
    assertEquals(1, resolver.delete(Preferences.getContentUri("b"), null, null));
    assertEquals("a=5;", rows(Preferences.CONTENT_URI));

    // A caller's OR stays inside the addressed key.
    resolver.insert(Preferences.CONTENT_URI, values("c", "5"));
    String either = Preferences.VALUE + "=? OR " + Preferences.VALUE + "=?";
    // Row c also holds 5 and matches the OR, yet the count is 1 and c keeps its value, so only row
    // a changes.
    assertEquals(1, resolver.update(Preferences.getContentUri("a"), values(null, "6"), either, new String[]{"5", "7"}));
    assertEquals("a=6;c=5;", rows(Preferences.CONTENT_URI));
    // The same holds for delete: c=5 matches the second argument but survives.
    assertEquals(1, resolver.delete(Preferences.getContentUri("a"), either, new String[]{"6", "5"}));
    assertEquals("c=5;", rows(Preferences.CONTENT_URI));
  }

  @Test
  public void typesAndRejectedRequests() {
    // The table URI gives a dir MIME type and a key URI gives an item type.
    assertEquals("vnd.android.cursor.dir/vnd.com.yandex.launcher.theme.provider.preference",
            resolver.getType(Preferences.CONTENT_URI));
    assertEquals("vnd.android.cursor.item/vnd.com.yandex.launcher.theme.provider.preference",
            resolver.getType(Preferences.getContentUri("a")));
    Uri unknown = Uri.parse("content://" + ThemeProviderContract.AUTHORITY + "/other");
    // A path other than the preference table throws IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
    // An insert on the table URI with no KEY has no key to store under, and it is rejected.
    assertThrows(IllegalArgumentException.class, () -> resolver.insert(Preferences.CONTENT_URI, values(null, "1")));
  }
}
