/*
 * Turns a stored click record into an analytics event once the launcher package is installed or
 * replaced. onReceive reacts only to broadcasts whose data names that package and reads the record
 * from PreferenceManager. It hands the record to processSavedData and clears it only when an event
 * was sent.
 */
package com.yandex.launcher.externaltheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yandex.launcher.externaltheme.metrica.MetricaFacade;

public class AppInstallReceiver extends BroadcastReceiver {

  //30 min
  private static final long CLICK_TIME_AWAIT = 1000*60*30;

  @Override
  public void onReceive(Context context, Intent intent) {
    if(intent.getData() != null
            && BuildConfig.LAUNCHER_PACKAGE_NAME.equals(intent.getData().getSchemeSpecificPart())) {
      //extract data
      PreferenceManager preferenceManager = new PreferenceManager(context);
      String savedData = preferenceManager.getString("CLICK_SETTINGS_PARAM_NAME", null);
      if(savedData != null) {
        boolean needReset = processSavedData(savedData, intent.getAction());
        if(needReset) {
          preferenceManager.putString("CLICK_SETTINGS_PARAM_NAME", null);
        }
      }
    }
  }

  /**
   * @return true if saved action was processed
   * */
  private boolean processSavedData(String src, String intentAction) {
    // The record is read as type:timestamp, e.g. INSTALL_CLICK_TYPE:T with T in epoch
    // milliseconds; a record without a colon gives one part and is rejected.
    String[] params = src.split(":");
    if(params.length >= 2 &&
            (params[0].equals("INSTALL_CLICK_TYPE")
            || params[0].equals("UPDATE_CLICK_TYPE"))) {
      long time;
      try {
        time = Long.parseLong(params[1]);
      } catch (NumberFormatException e) {
        return false;
      }
      // With T saved and now T+1,900,000, the age exceeds 1,800,000, so false is returned and the
      // stale record stays stored.
      if(System.currentTimeMillis() - time > CLICK_TIME_AWAIT) {
        return false;
      }
      if(params[0].equals("INSTALL_CLICK_TYPE")
            && intentAction.equals(Intent.ACTION_PACKAGE_ADDED)) {
        MetricaFacade
                .sendEvent("launcher_installed", BuildConfig.APPLICATION_ID, "nothing");
        return true;
      } else if(params[0].equals("UPDATE_CLICK_TYPE")
              && intentAction.equals(Intent.ACTION_PACKAGE_REPLACED)) {
        MetricaFacade
                .sendEvent("launcher_updated", BuildConfig.APPLICATION_ID, "nothing");
        return true;
      }
    }
    return false;
  }
}
