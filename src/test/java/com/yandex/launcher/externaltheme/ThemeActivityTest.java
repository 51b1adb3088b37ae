/*
 * Runs ThemeActivity under Robolectric, installs launcher packages through the shadow
 * PackageManager, and checks which page and which intent each launcher state gives.
 * installLauncher is shared with ThemeLaunch. show idles the main looper so that the fragment
 * transaction committed in onResume is applied before any view is read.
 */
package com.yandex.launcher.externaltheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

  private final ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class);

  /**
   * The tests install again under the same package name and expect the new version to be seen,
   * which is how the resume test moves from LESS to GREATER.
   */
  static void installLauncher(int versionCode) {
    PackageInfo launcher = new PackageInfo();
    launcher.packageName = BuildConfig.LAUNCHER_PACKAGE_NAME;
    launcher.versionCode = versionCode;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(launcher);
  }

  private Activity show() {
    // Fragment commits run later on the main looper; without idling, the views of the previous
    // page would still be found.
    shadowOf(Looper.getMainLooper()).idle();
    return controller.get();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void eachResumeShowsThePageOfTheLauncherState() {
    controller.setup();
    Activity activity = show();
    // Nothing is installed yet, so NOT_INSTALLED shows the install wording for step 2.
    assertEquals(activity.getString(R.string.step_2_install), text(activity, R.id.fragment_not_ready_step_2_comment));

    // The test expects the update wording here, so version 1 has to be below
    // BuildConfig.VERSION_CODE.
    installLauncher(1);
    controller.pause().resume();
    assertEquals(activity.getString(R.string.step_2_update), text(show(), R.id.fragment_not_ready_step_2_comment));

    installLauncher(BuildConfig.VERSION_CODE);
    controller.pause().resume();
    assertEquals("Football\nWorld\nCup", text(show(), R.id.fragment_ready_theme_title));
    // The not-ready view is gone, which shows that replace swapped the fragment rather than
    // stacking a new one on top.
    assertNull(activity.findViewById(R.id.fragment_not_ready_step_2_comment));
  }

  private Intent tapButton() {
    Activity activity = show();
    activity.findViewById(R.id.button).performClick();
    // Robolectric records the started intent without launching anything, and this returns it.
    return shadowOf(activity).getNextStartedActivity();
  }

  private static String clickRecord() {
    return new PreferenceManager(RuntimeEnvironment.getApplication()).getString("CLICK_SETTINGS_PARAM_NAME", null);
  }

  @Test
  public void installTapOpensTheStoreAndRecordsTheClick() {
    controller.setup();
    long before = System.currentTimeMillis();
    Intent intent = tapButton();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(BuildConfig.PLAY_MARKET_URL_S, intent.getDataString());
    // The record is type:millis, and the time must fall between the moment before the tap and the
    // check.
    String[] record = clickRecord().split(":");
    assertEquals("INSTALL_CLICK_TYPE", record[0]);
    long time = Long.parseLong(record[1]);
    assertTrue(time >= before && time <= System.currentTimeMillis());
  }

  @Test
  public void updateTapRecordsAnUpdateClick() {
    installLauncher(1);
    controller.setup();
    assertEquals(Intent.ACTION_VIEW, tapButton().getAction());
    assertTrue(clickRecord().startsWith("UPDATE_CLICK_TYPE:"));
  }

  @Test
  public void readyTapOpensTheLauncherAndRecordsNothing() {
    installLauncher(BuildConfig.VERSION_CODE);
    controller.setup();
    Intent intent = tapButton();
    assertEquals(Intent.ACTION_MAIN, intent.getAction());
    assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    assertEquals(BuildConfig.LAUNCHER_PACKAGE_NAME, intent.getPackage());
    // The ready path writes no record, so a fresh store still has none.
    assertNull(clickRecord());
  }
}
