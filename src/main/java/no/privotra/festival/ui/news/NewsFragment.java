/*
 * Shows the news list and opens a detail screen for the tapped item. Fields are injected from the
 * host activity's graph in onCreate. The fragment subscribes in onStart and disposes in onStop, so
 * loading starts again each time the screen becomes visible. Because the provider emits the cached
 * list and then the server's, onNext can run twice; each run clears and refills the adapter, so
 * the server's list replaces the cached one.
 */
package no.privotra.festival.ui.news;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import javax.inject.Inject;

import no.privotra.festival.Injector;
import no.privotra.festival.bl.info.InfoData;
import no.privotra.festival.bl.news.NewsData;
import no.privotra.festival.bl.news.NewsProvider;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.detail.DetailActivity;
import no.privotra.festival.ui.info.InfoAdapter;
import no.privotra.festival.ui.util.DefaultObserver;
import no.privotra.festival.ui.util.SubscriptionHelper;
import no.privotra.festival.ui.widget.EmptyView;

/**
 * The news list; a news item has an info item's fields, so InfoAdapter shows it.
 */
public class NewsFragment extends ListFragment {
  @Inject NewsProvider newsProvider;
  @Inject SubscriptionHelper subscriptionHelper;
  @Inject InfoAdapter adapter;
  private EmptyView emptyView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host activity must implement InjectionProvider. This must run before onViewCreated uses
    // the adapter.
    Injector.from(this).inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_info, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The layout's empty view must be an EmptyView, or this cast throws.
    emptyView = (EmptyView) getListView().getEmptyView();
    setListAdapter(adapter);
  }

  @Override
  public void onStart() {
    super.onStart();
    EasyTracker.getTracker().sendView("News");

    // Shown until a list or an error arrives. Once the adapter has items, the ListView hides the
    // empty view.
    emptyView.displayLoading();
    subscriptionHelper.subscribe(newsProvider.news(), new DefaultObserver<NewsData[]>() {
      @Override
      public void onNext(NewsData[] news) {
        adapter.clear();
        adapter.addAll((InfoData[]) news);
        emptyView.displayEmpty();
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        emptyView.displayError(e);
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
    // Pairs with the subscribe in onStart, so each visible period has its own subscription.
    subscriptionHelper.dispose();
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    // DetailActivity receives only the item's id.
    startActivity(DetailActivity.intent(getActivity(), adapter.getItem(position).id));
  }
}
