/*
 * Shows one news item, or a given piece of HTML, in a WebView. The newsId factory makes onCreate
 * fetch the item, then either render its content or hand its details URL to another app and
 * finish. The title/content factory renders the content directly. Up and back both rebuild the
 * parent stack when this activity is the root of its task, so leaving it lands on the parent.
 */
package no.privotra.festival.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.util.Base64;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

import no.privotra.festival.Festival;
import no.privotra.festival.Injector;
import no.privotra.festival.bl.news.NewsData;
import no.privotra.festival.bl.news.NewsProvider;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.base.BaseActivity;
import no.privotra.festival.ui.util.DefaultObserver;
import no.privotra.festival.ui.util.SubscriptionHelper;

public class DetailActivity extends BaseActivity {

  @Inject
  NewsProvider newsProvider;

  @Inject
  SubscriptionHelper subscriptionHelper;

  private WebView contentView;

  public static Intent intent(Context context, String newsId) {
    Intent intent = new Intent(context, DetailActivity.class);
    intent.putExtra("newsId", newsId);

    return intent;
  }

  public static Intent intent(Context context, String title, String content) {
    Intent intent = new Intent(context, DetailActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("content", content);

    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Injector.obtain().addModule(new Module()).inject(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail_content);
    contentView = (WebView) findViewById(R.id.web_view);
    Intent intent = getIntent();
    // A newsId extra wins over title and content when both are present.
    if (intent.hasExtra("newsId")) {
      fetchNews(intent.getStringExtra("newsId"));
    } else {
      setTitle(intent.getStringExtra("title"));
      displayContent(intent.getStringExtra("content"));
    }
    getActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  protected void onNavigateUpClicked() {
    Intent upIntent = NavUtils.getParentActivityIntent(this);
    // A fresh back stack is built when the parent belongs in another task or nothing sits below
    // this activity.
    if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
      TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
    } else {
      // Clear-top plus single-top brings back the existing parent instance instead of stacking a
      // new one.
      upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      upIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(upIntent);
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    if(isTaskRoot()) {
      // Starts the parent stack first, so the back press, which then finishes this activity,
      // leaves the user on the parent.
      TaskStackBuilder.create(this).addParentStack(this).startActivities();
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the fetch so its callbacks do not reach a destroyed activity.
    subscriptionHelper.dispose();
  }

  private void displayContent(String content) {
    // The XML declaration states UTF-8, matching the bytes encoded below.
    String summary = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
    summary = summary + content;
    try {
      // Base64 keeps characters such as '#' and '%' in the HTML from being read as URL syntax by
      // loadData.
      contentView.loadData(Base64.encodeToString(summary.getBytes("UTF-8"), Base64.DEFAULT), "text/html; charset=UTF-8", "base64");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  private void fetchNews(String newsId) {
    // last keeps only the final item the news stream emits, so the page is rendered once.
    subscriptionHelper.subscribe(newsProvider.news(newsId).last(), new DefaultObserver<NewsData>() {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        // On failure the screen closes rather than staying blank.
        finish();
      }

      @Override
      public void onNext(NewsData newsData) {
        // Content is preferred over the link; an item with neither leaves the page empty.
        if (newsData.hasContent()) {
          displayContent(newsData.content);
        } else if(newsData.hasDetailsUrl()) {
          Intent i = new Intent(Intent.ACTION_VIEW);
          i.setData(Uri.parse(newsData.detailsUrl));
          startActivity(i);
          finish();
        }
      }
    });
  }

  @dagger.Module(
      addsTo = Festival.Module.class,
      injects = DetailActivity.class
  )
  static class Module {
  }
}
