package com.yandex.launcher.externaltheme;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yandex.launcher.externaltheme.football.worldcup";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "footballInt";
  public static final int VERSION_CODE = 30004085;
  public static final String VERSION_NAME = "1.0.2";
  public static final boolean METRIKA_ENABLED = true;
  public static final String METRIKA_ID = "00000000-0000-0000-0000-000000000000";
  public static final String LAUNCHER_PACKAGE_NAME = "com.yandex.launcher";
  public static final String PLAY_MARKET_URL_S = "https://redirect.example/serve/0000000000000000000";
  public static final boolean LOG_ENABLED = false;
}
