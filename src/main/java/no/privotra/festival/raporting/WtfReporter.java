/*
 * One shared instance sends messages to Log.wtf under the tag "Festival". Depending on system
 * settings, Log.wtf may also end the process.
 */
package no.privotra.festival.raporting;

import android.util.Log;

/**
 * Reports conditions that should never happen.
 */
public class WtfReporter {
  private static final WtfReporter INSTANCE = new WtfReporter();

  public static WtfReporter obtain() {
    return INSTANCE;
  }

  public void log(String message) {
    Log.wtf("Festival", message);
  }

  public void log(String message, Throwable cause) {
    Log.wtf("Festival", message, cause);
  }
}
