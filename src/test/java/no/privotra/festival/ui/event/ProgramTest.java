/*
 * Checks the Program tab against the test server. It covers events grouped under day headers, a
 * list scrolled to the current time, and starring that reports to the server and survives going
 * offline through the cache. It also covers the star and category filters, taps that open content,
 * a URL or nothing, and the error shown when nothing is cached. It ends with unit checks of
 * CalendarToIndex and RxUtils.localRemoteMerge.
 */
package no.privotra.festival.ui.event;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseInstallation;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import no.privotra.festival.AppTestCase;
import no.privotra.festival.bl.util.RxUtils;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.MainActivity;
import no.privotra.festival.ui.widget.CategoryPicker.CategoryPickerItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import rx.Observable;
import standin.StartApp;

public class ProgramTest extends AppTestCase {
  /**
   * Rows are separated by |. An event row is its title, then a comma and its time and place from
   * text2; day headers have no text2 and so no comma.
   */
  static final String ALL = "Thursday 15. Jul|Festival market,All day Town square|"
      + "Opening concert,18.00 Main stage|Street theatre,20.00 Old town|Late night jazz,01.30 Jazz cellar|"
      + "Friday 16. Jul|Folk at noon,12.00 Main stage|Puppet show,14.00 Park tent|Harbour play,17.00 Harbour|"
      + "Evening rock,21.00 Main stage|Saturday 17. Jul|Morning run,09.00 Riverside|Closing concert,20.00 Main stage|";
  final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

  /**
   * Launches the app and returns, without starting it, the intent the splash starts, so a test can
   * change the server first.
   */
  Intent splash() throws Exception {
    StartApp.launch();
    Intent[] i = {null};
    StartApp.await(() -> (i[0] = app.getNextStartedActivity()) != null);
    return i[0];
  }

  View events(MainActivity m) throws Exception {
    EventsFragment[] f = {null};
    StartApp.await(() -> (f[0] = (EventsFragment) m.getFragmentManager().getFragments().stream()
        .filter(x -> x instanceof EventsFragment).findFirst().orElse(null)) != null
        && f[0].getView() != null);
    return f[0].getView();
  }

  ListView list(MainActivity m) throws Exception {
    ListView l = events(m).findViewById(android.R.id.list);
    StartApp.await(() -> l.getCount() > 0);
    return l;
  }

  static String rows(ListView l) {
    String s = "";
    for (int i = 0; i < l.getCount(); i++) {
      // Each row is built fresh from the adapter, so every row is read, not only those laid out on
      // screen.
      View v = l.getAdapter().getView(i, null, l);
      TextView t = v.findViewById(R.id.text2);
      s += ((TextView) v.findViewById(R.id.text1)).getText() + (t == null ? "" : "," + t.getText()) + "|";
    }
    return s;
  }

  /**
   * Selecting p lays its row out, and subtracting the first visible position turns the adapter
   * position into a child index.
   */
  static View star(ListView l, int p) throws Exception {
    l.setSelection(p);
    StartApp.await(() -> true);
    return l.getChildAt(p - l.getFirstVisiblePosition()).findViewById(R.id.favorite);
  }

  int icon(MainActivity m) {
    // Reads the resource id the star menu icon was created from, which tells the starred-only
    // state apart from the default.
    return shadowOf(shadowOf(m).getOptionsMenu().findItem(R.id.menu_star).getIcon()).getCreatedFromResId();
  }

  @Test public void listsByDayScrolledToNowStarsAndComesBackFromCacheOffline() throws Exception {
    ListView l = list(openMain());
    assertEquals(ALL, rows(l));
    // The selected row is the index CalendarToIndex gives for now, and a first visible position
    // above 0 shows the list has really scrolled.
    assertEquals(((EventsAdapter) l.getAdapter()).getDateToIndex().indexForDate(Calendar.getInstance()),
        l.getSelectedItemPosition());
    assertTrue(l.getFirstVisiblePosition() > 0);
    // Position 2 is Opening concert. Starring it sends uid e1 with star true and the installation
    // id.
    star(l, 2).performClick();
    assertTrue(star(l, 2).isActivated());
    StartApp.await(() -> server.starCalls().size() == 1);
    assertEquals(Map.of("uid", "e1", "star", "true",
        "device", ParseInstallation.getCurrentInstallation().getInstallationId()), server.starCalls().get(0));
    // A second start through the splash with the server down must show the same rows and the star,
    // taken from the cache.
    Intent main = splash();
    server.stop();
    l = list((MainActivity) StartApp.start(main));
    assertEquals(ALL, rows(l));
    assertTrue(star(l, 2).isActivated());
  }

  @Test public void showsLoadingThenTheErrorWhenTheServerIsDownAndNothingIsCached() throws Exception {
    Intent main = splash();
    server.stop();
    // A socket that listens on the server's port but never answers keeps the request pending, so
    // the loading view stays up; closing it lets the request fail.
    ServerSocket silent = new ServerSocket(Uri.parse(server.baseUrl()).getPort(), 9, InetAddress.getLoopbackAddress());
    View v = events((MainActivity) StartApp.start(main));
    assertTrue(v.findViewById(R.id.loading).isShown());
    silent.close();
    StartApp.await(() -> v.findViewById(R.id.message).isShown());
    assertFalse(v.findViewById(R.id.loading).isShown());
    assertNotEquals("", ((TextView) v.findViewById(R.id.message_text)).getText().toString());
  }

  @Test public void starMenuShowsOnlyStarredAndFilterOnlyCheckedCategories() throws Exception {
    MainActivity m = openMain();
    ListView l = list(m);
    star(l, 2).performClick();
    shadowOf(m).clickMenuItem(R.id.menu_star);
    StartApp.await(() -> icon(m) == R.drawable.star_ab_selected);
    // With only starred events shown, Opening concert stays under its day header.
    assertEquals("Thursday 15. Jul|Opening concert,18.00 Main stage|", rows(l));
    shadowOf(m).clickMenuItem(R.id.menu_star);
    StartApp.await(() -> icon(m) == R.drawable.star_ab_default);
    assertEquals(ALL, rows(l));
    shadowOf(m).clickMenuItem(R.id.menu_filter);
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    ListView c = d.findViewById(R.id.list);
    // Every category except Theatre is tapped, which unchecks it since all start checked. What
    // remains is the two Theatre events with their day headers.
    for (int i = 0; i < c.getCount(); i++) {
      if (!((CategoryPickerItem) c.getItemAtPosition(i)).getCategory().equals("Theatre")) {
        c.performItemClick(null, i, i);
      }
    }
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    StartApp.await(() -> !d.isShowing());
    assertEquals("Thursday 15. Jul|Street theatre,20.00 Old town|Friday 16. Jul|Harbour play,17.00 Harbour|", rows(l));
  }

  @Test public void tapOpensContentOrDetailsUrlOrNothing() throws Exception {
    MainActivity m = openMain();
    ListView l = list(m);
    // Position 3 is Street theatre, which has content and so opens a detail page.
    l.performItemClick(null, 3, 3);
    android.app.Activity d = StartApp.start(app.getNextStartedActivity());
    assertEquals("Street theatre", d.getTitle());
    String html = new String(Base64.decode(shadowOf((WebView) d.findViewById(R.id.web_view)).getLastLoadData().data, 0));
    // The event's HTML content comes at the end of the page the WebView loads.
    assertTrue(html, html.endsWith("><p>An <b>open-air</b> play in three acts.</p><p>Free entry.</p>"));
    shadowOf(d).clickMenuItem(android.R.id.home);
    assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    // Position 6, Folk at noon, has only a URL, so the tap sends ACTION_VIEW. Position 7, Puppet
    // show, has neither and starts nothing.
    l.performItemClick(null, 6, 6);
    Intent view = app.getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW + " https://example.org/program/folk-at-noon", view.getAction() + " " + view.getData());
    l.performItemClick(null, 7, 7);
    assertNull(app.getNextStartedActivity());
  }

  /**
   * Maps a time in milliseconds to the index CalendarToIndex picks from a map of start time to
   * list index.
   */
  static int at(LinkedHashMap<Long, Integer> m, long t) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(t);
    return new CalendarToIndex(m).indexForDate(c);
  }

  @Test public void scrollsToTheLastStartAtOrBeforeNowAndCacheNeverStopsTheServer() {
    LinkedHashMap<Long, Integer> m = new LinkedHashMap<>();
    // With no start times the index is 0.
    assertEquals(0, at(m, 5));
    m.put(10L, 1);
    m.put(20L, 2);
    m.put(30L, 4);
    // A time before the first start gives the first start's index. An exact start gives its own
    // index, a time between starts gives the earlier one, and a time after the last gives the
    // last: 5→1, 20→2, 25→2, 99→4.
    assertEquals("1 2 2 4", at(m, 5) + " " + at(m, 20) + " " + at(m, 25) + " " + at(m, 99));
    Observable<Integer> fails = Observable.error(new Exception());
    // A failing or null local source is skipped and the remote value emitted. A failing remote
    // after a local value leaves just the local one, [1].
    assertEquals(Arrays.asList(2), RxUtils.localRemoteMerge(fails, Observable.just(2)).toList().toBlocking().single());
    assertEquals(Arrays.asList(2), RxUtils.localRemoteMerge(Observable.just((Integer) null), Observable.just(2)).toList().toBlocking().single());
    assertEquals(Arrays.asList(1), RxUtils.localRemoteMerge(Observable.just(1), fails).toList().toBlocking().single());
  }
}
