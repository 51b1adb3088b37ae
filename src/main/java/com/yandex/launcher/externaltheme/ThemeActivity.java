package com.yandex.launcher.externaltheme;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ThemeActivity extends Activity {

  @Override
  protected void onResume() {
    super.onResume();
    // The user may come back from installing or updating the launcher, so the state is read anew.
    getFragmentManager().beginTransaction()
            .replace(android.R.id.content, ThemeFragment.createInstance(getLauncherState()))
            .commit();
  }

  /**
   * Compares the launcher's versionCode with this app's own VERSION_CODE. Flag 0 asks for no extra
   * package data.
   */
  private LauncherState getLauncherState() {
    try {
      PackageInfo info = getPackageManager().getPackageInfo(BuildConfig.LAUNCHER_PACKAGE_NAME, 0);
      // An equal versionCode counts as GREATER, so the launcher is ready.
      return info.versionCode >= BuildConfig.VERSION_CODE ? LauncherState.GREATER : LauncherState.LESS;
    } catch (PackageManager.NameNotFoundException e) {
      return LauncherState.NOT_INSTALLED;
    }
  }
}
