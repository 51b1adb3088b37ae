/*
 * Application entry point that keeps a static reference to itself. Only in the process whose name
 * equals the application ID does it register the install referrer receiver, when metrics are
 * enabled, and initialise MetricaFacade.
 */
package com.yandex.launcher.externaltheme;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.yandex.launcher.externaltheme.metrica.MetricaFacade;
import com.yandex.launcher.externaltheme.referrer.InstallReferrerReceiver;
import com.yandex.metrica.YandexMetrica;

import java.util.List;

public class ThemeApp extends Application {

  private static ThemeApp instance;

  public static ThemeApp getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set before the process check, so getInstance is non-null in every process of the app.
    instance = this;

    if (!isMainProcess(getApplicationContext())) {
      return;
    }

    registerReferrerBroadcast();
    MetricaFacade.init(this);
  }

  private static void registerReferrerBroadcast() {
    if(MetricaFacade.isMetricaEnabled()) {
      YandexMetrica.registerReferrerBroadcastReceivers(new InstallReferrerReceiver());
    }
  }

  public static boolean isMainProcess(Context context) {
    return getProcessName(context).equals(BuildConfig.APPLICATION_ID);
  }

  public static String getProcessName(Context context) {
    final int pid = android.os.Process.myPid();
    final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    final List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
    if (processes != null) {
      for (ActivityManager.RunningAppProcessInfo info : processes) {
        if (info.pid == pid) {
          return info.processName;
        }
      }
    }
    // Reached when the process list is null or lacks this pid; the result never equals the
    // application ID, so isMainProcess returns false.
    return "";
  }

}
