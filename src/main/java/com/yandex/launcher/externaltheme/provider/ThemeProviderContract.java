/*
 * Shared names for the theme provider: its authority is the application ID, and its URIs match the
 * provider's table and per-key patterns.
 */
package com.yandex.launcher.externaltheme.provider;

import android.net.Uri;

import com.yandex.launcher.externaltheme.BuildConfig;

public class ThemeProviderContract {

  public static final String AUTHORITY = BuildConfig.APPLICATION_ID;

  public static class Preferences {

    public static final String TABLE_NAME = "preferences";

    public static final String KEY = "key";

    public static final String VALUE = "value";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    /**
     * The key is appended unencoded.
     */
    public static Uri getContentUri(String key) {
      return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "/" + key);
    }

  }

}
