/*
 * Gates each call into the metrics SDK on the build flag METRIKA_ENABLED, so with the flag off
 * both activation and event reporting do nothing.
 */
package com.yandex.launcher.externaltheme.metrica;

import android.content.Context;

import com.yandex.launcher.externaltheme.BuildConfig;
import com.yandex.metrica.YandexMetrica;

import java.util.Collections;

public class MetricaFacade {

  public static boolean isMetricaEnabled() {
    return BuildConfig.METRIKA_ENABLED;
  }

  public static void init(Context context) {
    if (isMetricaEnabled()) {
      YandexMetrica.activate(context, BuildConfig.METRIKA_ID);
    }
  }

  public static void sendEvent(String event, String key, String value) {
    if (isMetricaEnabled()) {
      // Each event carries one attribute, key mapped to value, which the tests see logged as "name
      // {key=value}".
      YandexMetrica.reportEvent(event, Collections.<String, Object>singletonMap(key, value));
    }
  }
}
