/*
 * Stand-in for the metrics SDK, which no registry serves: it keeps the referrer receivers, registers
 * them when activated, and writes each event to android.util.Log under the tag "YandexMetrica".
 * Nothing is sent anywhere.
 */
package com.yandex.metrica;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class YandexMetrica {

  private static final String TAG = "YandexMetrica";
  private static final List<BroadcastReceiver> referrerReceivers = new ArrayList<>();

  public static void registerReferrerBroadcastReceivers(BroadcastReceiver... receivers) {
    referrerReceivers.addAll(Arrays.asList(receivers));
  }

  public static void activate(Context context, String apiKey) {
    // Each kept receiver is registered once, on the context that activates.
    for (BroadcastReceiver receiver : referrerReceivers) {
      context.registerReceiver(receiver, new IntentFilter("com.android.vending.INSTALL_REFERRER"));
    }
    referrerReceivers.clear();
    Log.i(TAG, "activated with " + apiKey);
  }

  public static void reportEvent(String name, Map<String, Object> attributes) {
    Log.i(TAG, name + " " + attributes);
  }
}
