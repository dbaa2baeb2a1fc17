// Stand-in for the analytics EasyTracker: sent views are only logged.
package com.google.analytics.tracking.android;

import android.util.Log;

public class EasyTracker {
  private static final Tracker TRACKER = new Tracker();

  public static Tracker getTracker() {
    return TRACKER;
  }

  public static class Tracker {
    public void sendView(String name) {
      Log.i("EasyTracker", name);
    }
  }
}
