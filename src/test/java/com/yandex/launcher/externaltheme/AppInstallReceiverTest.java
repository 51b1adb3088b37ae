/*
 * Drives AppInstallReceiver with package intents after seeding the click record, then checks the
 * record left behind and the metric events logged under the YandexMetrica tag. receive seeds the
 * record, clears the log, delivers the intent and reads the record back. A matching recent click
 * is reported and cleared. A stale click, a mismatched action, another package or an unparsable
 * time keep the record and log nothing.
 */
package com.yandex.launcher.externaltheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Calls the receiver as the system does for a manifest receiver with package data.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {

  private static final String RECORD = "CLICK_SETTINGS_PARAM_NAME";

  private final Context context = RuntimeEnvironment.getApplication();
  private final PreferenceManager preferences = new PreferenceManager(context);

  private String receive(String record, String action, String packageName) {
    preferences.putString(RECORD, record);
    // Clearing after seeding means events() sees only what this one delivery logged.
    ShadowLog.clear();
    new AppInstallReceiver().onReceive(context, new Intent(action, Uri.parse("package:" + packageName)));
    return preferences.getString(RECORD, null);
  }

  /**
   * Package-private and static so that ThemeAppTest reuses it; each logged message is followed by
   * ';'.
   */
  static String events() {
    StringBuilder events = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YandexMetrica")) {
      events.append(item.msg).append(';');
    }
    return events.toString();
  }

  /**
   * Builds a record ageMillis in the past, in the same type:millis form BaseThemeFragment writes.
   */
  private static String click(String type, long ageMillis) {
    return type + ":" + (System.currentTimeMillis() - ageMillis);
  }

  private void assertKept(String record, String action, String packageName) {
    assertEquals(record, receive(record, action, packageName));
    assertEquals("", events());
  }

  @Test
  public void installAfterAClickIsReportedAndTheRecordCleared() {
    assertNull(receive(click("INSTALL_CLICK_TYPE", 0), Intent.ACTION_PACKAGE_ADDED, BuildConfig.LAUNCHER_PACKAGE_NAME));
    assertEquals("launcher_installed {" + BuildConfig.APPLICATION_ID + "=nothing};", events());
  }

  @Test
  public void onlyAMatchingRecentClickIsReported() {
    assertNull(receive(click("UPDATE_CLICK_TYPE", 60000), Intent.ACTION_PACKAGE_REPLACED, BuildConfig.LAUNCHER_PACKAGE_NAME));
    assertEquals("launcher_updated {" + BuildConfig.APPLICATION_ID + "=nothing};", events());

    // A 31-minute-old click is kept while a 1-minute-old one is reported, so the age cutoff lies
    // between these two.
    assertKept(click("INSTALL_CLICK_TYPE", 31 * 60000), Intent.ACTION_PACKAGE_ADDED, BuildConfig.LAUNCHER_PACKAGE_NAME);
    // The click type must agree with the action: an install click is not matched by a replace
    // broadcast.
    assertKept(click("INSTALL_CLICK_TYPE", 0), Intent.ACTION_PACKAGE_REPLACED, BuildConfig.LAUNCHER_PACKAGE_NAME);
    assertKept(click("INSTALL_CLICK_TYPE", 0), Intent.ACTION_PACKAGE_ADDED, "com.example.other");
    // A time part that is not a number leaves the record as it is.
    assertKept("INSTALL_CLICK_TYPE:soon", Intent.ACTION_PACKAGE_ADDED, BuildConfig.LAUNCHER_PACKAGE_NAME);
  }
}
