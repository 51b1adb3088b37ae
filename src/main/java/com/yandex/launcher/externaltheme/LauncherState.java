package com.yandex.launcher.externaltheme;

/**
 * The launcher's state against this theme: GREATER when its version is at least the theme's,
 * LESS when it is older, NOT_INSTALLED when it is missing.
 */
public enum LauncherState {
  GREATER, LESS, NOT_INSTALLED
}
