/*
 * Wires the main button of a theme page to one of two intents, chosen from the launcher state that
 * each subclass supplies. One is a home intent aimed at the launcher package. The other is a store
 * view intent, and it is preceded by a type:time click record written to the preference store.
 */
package com.yandex.launcher.externaltheme.ui;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yandex.launcher.externaltheme.BuildConfig;
import com.yandex.launcher.externaltheme.LauncherState;
import com.yandex.launcher.externaltheme.PreferenceManager;

/**
 * The main button opens the launcher when it is ready, otherwise its store page, after leaving the
 * click record that AppInstallReceiver reads.
 */
public abstract class BaseThemeFragment extends Fragment {

  protected abstract TextView getMainButton();

  protected abstract LauncherState getLauncherState();

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The state is read through getLauncherState at click time, not when the view is created.
    getMainButton().setOnClickListener(v -> onMainButtonClick());
  }

  private void onMainButtonClick() {
    LauncherState launcherState = getLauncherState();
    Intent intent;
    if (launcherState == LauncherState.GREATER) {
      intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);
      intent.setPackage(BuildConfig.LAUNCHER_PACKAGE_NAME);
    } else {
      // NOT_INSTALLED shares this branch with LESS and gets INSTALL_CLICK_TYPE; an update tap at
      // time t ms stores "UPDATE_CLICK_TYPE:t".
      String clickType = launcherState == LauncherState.LESS ? "UPDATE_CLICK_TYPE" : "INSTALL_CLICK_TYPE";
      // The record is written before startActivity, and the GREATER path leaves any earlier record
      // untouched.
      new PreferenceManager(getActivity())
              .putString("CLICK_SETTINGS_PARAM_NAME", clickType + ":" + System.currentTimeMillis());
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.PLAY_MARKET_URL_S));
    }
    startActivity(intent);
  }
}
