/*
 * Checks the News and Info tabs end to end against the test server. Their lists show the server's
 * titles in order. A tap either opens DetailActivity with HTML content or hands a URL to the
 * system. With the server down, each tab shows an error instead of the empty-list text. The
 * helpers find a tab's ListFragment once its loading view is gone, read row titles, click rows and
 * decode the HTML a WebView was given.
 */
package no.privotra.festival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListFragment;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.MainActivity;
import no.privotra.festival.ui.detail.DetailActivity;
import no.privotra.festival.ui.info.InfoFragment;
import no.privotra.festival.ui.news.NewsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StartApp;

public class NewsInfoTest extends AppTestCase {
  private final Application app = RuntimeEnvironment.getApplication();

  private ListFragment tab(MainActivity main, int pos, Class<?> type) throws Exception {
    openTab(main, pos);
    ListFragment[] f = new ListFragment[1];
    // The fragment is captured inside the stream predicate through a one-element array, because a
    // lambda cannot assign a local. The wait ends when a fragment of the type has a view whose
    // loading indicator is GONE.
    StartApp.await(() -> main.getFragmentManager().getFragments().stream().anyMatch(
        x -> type.isInstance(x) && x.getView() != null && (f[0] = (ListFragment) x).getView()
            .findViewById(R.id.loading).getVisibility() == View.GONE));
    return f[0];
  }

  private String titles(ListFragment f) {
    ListView l = f.getListView();
    List<String> t = new ArrayList<>();
    // Only rows laid out as children are read, so the list covers the visible rows rather than the
    // whole adapter.
    for (int i = 0; i < l.getChildCount(); i++) {
      t.add(((TextView) l.getChildAt(i).findViewById(R.id.text1)).getText().toString());
    }
    return t.toString();
  }

  private Intent click(ListFragment f, int i) {
    ListView l = f.getListView();
    // performItemClick goes through the list's click listener like a tap. The started Intent is
    // then taken from the shadow application's queue, or null if nothing was started.
    l.performItemClick(l.getChildAt(i), i, l.getItemIdAtPosition(i));
    return shadowOf(app).getNextStartedActivity();
  }

  private String html(Activity detail) throws Exception {
    WebView web = detail.findViewById(R.id.web_view);
    StartApp.await(() -> shadowOf(web).getLastLoadData() != null);
    // The WebView got its data Base64 encoded, so it is decoded with flags 0 before the text is
    // searched.
    return new String(Base64.decode(shadowOf(web).getLastLoadData().data, 0), "UTF-8");
  }

  @Test public void newsTabListsNewsAndOpensThemByContentOrUrl() throws Exception {
    MainActivity main = openMain();
    ListFragment news = tab(main, 1, NewsFragment.class);
    assertEquals("[Programme released, Tickets on sale, New stage this year]", titles(news));
    Intent open = click(news, 0);
    // The first item opens by its id n1, and its content then shows in the detail page as HTML.
    assertEquals("n1", open.getStringExtra("newsId"));
    Activity detail = StartApp.start(open);
    assertTrue(html(detail).contains("<h2>The programme is out</h2>"));
    // Home in the action bar starts MainActivity again, which shows up as the next started intent.
    shadowOf(detail).clickMenuItem(android.R.id.home);
    assertEquals(MainActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());

    // The second item carries a URL, so its detail activity starts an ACTION_VIEW intent and
    // finishes; the wait covers that happening after start.
    Activity byUrl = StartApp.start(click(news, 1));
    Intent[] view = new Intent[1];
    StartApp.await(() -> (view[0] = shadowOf(app).getNextStartedActivity()) != null);
    assertEquals(Intent.ACTION_VIEW + " https://example.org/news/tickets",
        view[0].getAction() + " " + view[0].getDataString());
    assertTrue(byUrl.isFinishing());

    // An id the server does not know makes the detail activity finish by itself.
    Activity unknown = StartApp.start(DetailActivity.intent(app, "n9"));
    StartApp.await(unknown::isFinishing);
  }

  @Test public void infoTabListsItemsWithThumbnailsAndOpensThem() throws Exception {
    MainActivity main = openMain();
    ListFragment info = tab(main, 2, InfoFragment.class);
    assertEquals("[Getting there, Tickets, First aid]", titles(info));
    ImageView image = info.getListView().getChildAt(0).findViewById(R.id.image);
    // The thumbnail counts as loaded once the ImageView holds a Picasso drawable.
    StartApp.await(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

    Activity detail = StartApp.start(click(info, 0));
    assertEquals("Getting there", detail.getTitle());
    assertTrue(html(detail).contains("<p>Take the tram to the town square.</p>"));
    // The second info item opens its URL straight from the list, without a detail activity.
    Intent view = click(info, 1);
    assertEquals(Intent.ACTION_VIEW + " https://example.org/info/tickets",
        view.getAction() + " " + view.getDataString());
  }

  @Test public void withTheServerDownEachTabShowsItsError() throws Exception {
    // The splash runs while the server is up, and the server is stopped before MainActivity
    // starts, so only the tabs' own requests fail.
    StartApp.launch();
    Intent[] next = new Intent[1];
    StartApp.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
    server.stop();
    // Nulled so that stopServer does not stop it a second time.
    server = null;
    MainActivity main = (MainActivity) StartApp.start(next[0]);
    for (Class<?> type : new Class<?>[] {NewsFragment.class, InfoFragment.class}) {
      // News is tab 1 and Info is tab 2.
      ListFragment f = tab(main, type == NewsFragment.class ? 1 : 2, type);
      TextView message = f.getView().findViewById(R.id.message_text);
      assertTrue(message.isShown() && f.getListView().getCount() == 0);
      // The message must be an error, not the text for an empty list.
      assertNotEquals(app.getString(R.string.empty_view_empty), message.getText().toString());
    }
  }
}
