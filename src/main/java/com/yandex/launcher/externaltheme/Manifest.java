package com.yandex.launcher.externaltheme;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name is this package's application id plus a suffix.
   */
  public static final class permission {
    public static final String WRITE_PREFERENCES = "com.yandex.launcher.externaltheme.football.worldcup.permission.WRITE_PREFERENCES";
  }
}
