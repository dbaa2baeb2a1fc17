/*
 * Tests the Instagram picture grid: which pictures show first, loading older pictures once the
 * grid's end is reached, and opening a picture and coming back with Up. openImages is the shared
 * start: it waits until an InstagramFragment's list grid has children and returns that grid. users
 * reads the Image items from the adapter, so assertions compare user order rather than drawn
 * cells.
 */
package no.privotra.festival.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import no.privotra.festival.AppTestCase;
import no.privotra.festival.bl.social.InstagramImageResponse.Image;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import standin.StartApp;

public class InstagramFragmentTest extends AppTestCase {

  private GridView openImages() throws Exception {
    MainActivity main = openMain();
    openTab(main, 3);
    // A one-slot array lets the lambda hand back the grid it finds, because a lambda can only
    // capture effectively final locals.
    GridView[] g = new GridView[1];
    // Keeps running the main looper until a fragment's grid holds at least one child view, which
    // means the first page has arrived and been laid out.
    StartApp.await(() -> main.getFragmentManager().getFragments().stream().anyMatch(f ->
        f instanceof InstagramFragment && f.getView() != null
        && (g[0] = f.getView().findViewById(android.R.id.list)).getChildCount() > 0));
    return g[0];
  }

  private static String users(GridView g) {
    String s = "";
    for (int i = 0; i < g.getCount(); i++) {
      s += " " + ((Image) g.getItemAtPosition(i)).user;
    }
    return s.trim();
  }

  @Test public void showsTheNewestPicturesOfTheConfiguredHashtag() throws Exception {
    GridView g = openImages();
    assertTrue(g.isShown());
    assertTrue(users(g), users(g).startsWith("ola nils mia"));
  }

  /** Landscape: the grid shows under three rows, so the fourth page waits for a scroll. */
  @Test @Config(qualifiers = "land") public void reachingTheEndLoadsTheNextOlderPage() throws Exception {
    GridView g = openImages();
    StartApp.await(() -> g.getCount() == 9);
    // Each await(() -> true) idles the looper once for 100 ms. Five rounds let any early load
    // finish before the count is checked.
    for (int i = 0; i < 5; i++) {
      StartApp.await(() -> true);
      Thread.sleep(50);
    }
    assertEquals(9, g.getCount());
    assertTrue(g.getLastVisiblePosition() < 8);
    // Selecting position 8, the ninth picture, reaches the end of the grid. One page of three
    // older pictures takes the count from 9 to 12.
    g.setSelection(8);
    StartApp.await(() -> g.getCount() == 12);
    assertEquals("ola nils mia lars jonas ivar hanna geir erik dina bjorn anna", users(g));
  }

  /** Robolectric leaves Up to the system; do what the system does. */
  @Implements(Activity.class) public static class UpShadow extends ShadowActivity {
    @RealObject Activity activity;

    /**
     * Starting the Up intent records it on the application's shadow, where the last test finds it.
     * Returning true reports the navigation as done.
     */
    @Implementation protected boolean navigateUpTo(Intent up) {
      activity.startActivity(up);
      activity.finish();
      return true;
    }
  }

  @Test @Config(shadows = UpShadow.class) public void aTapOpensThePictureAndUpReturns() throws Exception {
    GridView g = openImages();
    g.performItemClick(g.getChildAt(1), 1, g.getItemIdAtPosition(1));
    Activity p = StartApp.next();
    assertEquals(server.baseUrl() + "/images/photo1.png", p.getIntent().getStringExtra("url"));
    assertEquals("nils", ((TextView) p.findViewById(R.id.user)).getText().toString());
    assertEquals("Puppet show", ((TextView) p.findViewById(R.id.caption)).getText().toString());
    shadowOf(p).clickMenuItem(android.R.id.home);
    assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
        .getNextStartedActivity().getComponent().getClassName());
  }
}
