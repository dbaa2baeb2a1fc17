/*
 * Base for tests that run the whole app under Robolectric. Each test gets a fresh server from
 * StartApp before it runs; afterwards the server is stopped and Parse's static set-up is reset.
 * openMain and openTab drive the app through the splash and the tab strip the way a user would.
 */
package no.privotra.festival;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.reflect.Method;

import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.StartApp;

/** Runs the app from its start against the stand-in server, as a new user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
  protected StandInServer server;

  @Before public void startServer() throws Exception {
    server = StartApp.startServer();
  }

  @After public void stopServer() throws Exception {
    // A test may stop the server itself and null the field, so it is stopped here only while still
    // set.
    if (server != null) {
      server.stop();
    }
    // Parse keeps its set-up in static state across the tests of one run; the next app sets it up anew.
    Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
    // reset is not public, so reflection opens it before it is called statically with a null
    // target.
    reset.setAccessible(true);
    reset.invoke(null);
  }

  /** Launches the app and waits past the splash into the main screen. */
  protected MainActivity openMain() throws Exception {
    StartApp.launch();
    Activity next = StartApp.next();
    return (MainActivity) next;
  }

  /** Taps the tab at position and lets its page load. */
  protected void openTab(MainActivity main, int position) throws Exception {
    // The first child of the tabs view is its strip of tab views, so position indexes the tabs
    // directly.
    ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
    strip.getChildAt(position).performClick();
    StartApp.await(() -> true);
  }
}
