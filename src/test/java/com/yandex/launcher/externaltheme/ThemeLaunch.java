package com.yandex.launcher.externaltheme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yandex.launcher.externaltheme.provider.ThemeProviderContract.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, with Robolectric as the phone: `mvn -B test -Dtest=ThemeLaunch`, and
 * -Dlauncher.version=N to have the launcher installed at that versionCode first. It taps the app's
 * icon, prints the screen's texts, saves it to target/screen.png, taps the main button and prints
 * the intent that started. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeLaunch {

  @Test
  public void launch() throws Exception {
    // Without the property the launcher stays uninstalled and the install page shows.
    String version = System.getProperty("launcher.version");
    if (version != null) {
      ThemeActivityTest.installLauncher(Integer.parseInt(version));
    }
    // Starts the activity the manifest marks for the launcher icon, as a tap on it would.
    Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
    // The class comes from the intent, so renaming the launch activity needs no edit here.
    Activity activity = Robolectric.buildActivity(
            Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap).setup().get();
    // Runs the pending fragment transaction before anything is read or drawn.
    shadowOf(Looper.getMainLooper()).idle();

    View screen = activity.getWindow().getDecorView();
    printTexts(screen);
    // Drawing gives real pixels only because of GraphicsMode NATIVE above.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The target directory must exist, as it does under Maven, or this throws.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    screen.findViewById(R.id.button).performClick();
    System.out.println("started: " + shadowOf(activity).getNextStartedActivity());
    // A null projection returns every column, showing the click record the tap wrote, if any.
    try (Cursor cursor = activity.getContentResolver().query(
            Preferences.getContentUri("CLICK_SETTINGS_PARAM_NAME"), null, null, null, null)) {
      System.out.println(DatabaseUtils.dumpCursorToString(cursor));
    }
  }

  /**
   * Depth-first in child order. Buttons print too, since they are TextViews. Other leaf views
   * print nothing.
   */
  private static void printTexts(View view) {
    if (view instanceof TextView) {
      System.out.println(((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
