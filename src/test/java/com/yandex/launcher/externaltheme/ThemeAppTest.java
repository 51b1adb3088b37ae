/*
 * Checks application start-up against the metrics SDK. A referrer broadcast reaches
 * InstallReferrerReceiver through the receivers registered at activation, and the expected log
 * puts activation first. ThemeApp.isMainProcess is false when the only process listed under the
 * application id has a different pid.
 */
package com.yandex.launcher.externaltheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThemeAppTest {

  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void startUpActivatesMetricsThatReportTheInstallReferrer() {
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
    // A broadcast without a referrer extra logs nothing, so exactly one event follows the
    // activation line.
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("activated with " + BuildConfig.METRIKA_ID + ";install_referrer {"
            + BuildConfig.APPLICATION_ID + "=utm_source=test};", AppInstallReceiverTest.events());
  }

  @Test
  public void isNotTheMainProcessWithoutThisPidUnderTheApplicationId() {
    ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
            BuildConfig.APPLICATION_ID, android.os.Process.myPid() + 1, null);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
            .setProcesses(Collections.singletonList(other));
    assertFalse(ThemeApp.isMainProcess(app));
  }
}
