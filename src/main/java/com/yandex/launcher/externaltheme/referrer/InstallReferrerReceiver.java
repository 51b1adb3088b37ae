package com.yandex.launcher.externaltheme.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yandex.launcher.externaltheme.BuildConfig;
import com.yandex.launcher.externaltheme.metrica.MetricaFacade;

/**
 * Gets the store's install-referrer broadcast from the metrics SDK and reports the referrer.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String referrer = intent.getStringExtra("referrer");
    // A broadcast without the referrer extra reports nothing. ThemeAppTest sends one and expects
    // no event.
    if (referrer != null) {
      // The attribute key is this app's ID and the value is the raw referrer string.
      MetricaFacade.sendEvent("install_referrer", BuildConfig.APPLICATION_ID, referrer);
    }
  }
}
