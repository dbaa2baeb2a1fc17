/*
 * Shows Instagram images in a grid and pages back through older ones. onStart asks for the newest
 * page when the adapter is empty, and scrolling to the last cell asks for the page named by
 * nextMaxTagId, the cursor the previous response returned. Results arrive on the main thread
 * through SubscriptionHelper. They are appended to the ArrayAdapter and switch the EmptyView from
 * loading to empty or to an error. The loading flag allows one request at a time; onStop disposes
 * the subscription and clears the flag, so an interrupted request can be sent again. Tapping a
 * cell opens PictureActivity with that image's full URL, user and caption.
 */
package no.privotra.festival.ui.social;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;

import javax.inject.Inject;

import no.privotra.festival.Injector;
import no.privotra.festival.bl.http_api.InstagramApi;
import no.privotra.festival.bl.social.InstagramImageResponse;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.detail.PictureActivity;
import no.privotra.festival.ui.util.DefaultObserver;
import no.privotra.festival.ui.util.ListImageLoader;
import no.privotra.festival.ui.util.SubscriptionHelper;
import no.privotra.festival.ui.widget.EmptyView;

/**
 * The festival's Instagram pictures, newest first; reaching the end loads the next older page.
 */
public class InstagramFragment extends Fragment {
  @Inject InstagramApi instagramApi;
  @Inject SubscriptionHelper subscriptionHelper;
  @Inject ListImageLoader listImageLoader;

  private EmptyView emptyView;
  private ArrayAdapter<InstagramImageResponse.Image> adapter;
  /**
   * Cursor for the next older page, taken from the last response. It is null before the first
   * response, after the last page and after an error, and while null, scrolling requests nothing.
   */
  private String nextMaxTagId;
  /**
   * True while a request is in flight, and load() returns at once while it is set. onCompleted,
   * onError and onStop clear it.
   */
  private boolean loading;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must happen here, because onViewCreated and onStart use the injected fields.
    Injector.from(this).inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_instagram, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    GridView grid = (GridView) view.findViewById(android.R.id.list);
    emptyView = (EmptyView) view.findViewById(android.R.id.empty);
    // The grid shows emptyView only while the adapter has no items, so its loading, empty and
    // error states are visible only until the first image is added.
    grid.setEmptyView(emptyView);
    // The resource id 0 is never inflated, because getView builds each cell from list_item_image
    // itself.
    adapter = new ArrayAdapter<InstagramImageResponse.Image>(getActivity(), 0) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
          // A recycled view keeps its layout and only gets its image loaded again, with the
          // placeholder shown until the thumbnail arrives.
          convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_image, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        listImageLoader.load(R.drawable.placeholder, getItem(position).thumbnailUrl, image);
        return convertView;
      }
    };
    grid.setAdapter(adapter);
    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InstagramImageResponse.Image image = adapter.getItem(position);
        startActivity(PictureActivity.intent(getActivity(), image.imageUrl, image.user, image.caption));
      }
    });
    grid.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // The end is reached when the last visible position meets the item count, e.g. first 12 +
        // 6 visible >= 18 items. onScroll fires repeatedly, so load()'s loading flag stops the
        // same page being requested twice. totalCount > 0 stops a request before anything is
        // shown.
        if (totalCount > 0 && firstVisible + visibleCount >= totalCount && nextMaxTagId != null) {
          load(nextMaxTagId);
        }
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    EasyTracker.getTracker().sendView("Images");
    // Only an empty adapter triggers the first load, so coming back to a started fragment keeps
    // the images already fetched.
    if (adapter.isEmpty()) {
      emptyView.displayLoading();
      load(null);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Unsubscribing drops any pending response, and resetting loading lets onStart or the next
    // scroll request again.
    subscriptionHelper.dispose();
    loading = false;
  }

  private void load(String maxTagId) {
    if (loading) {
      return;
    }
    loading = true;
    // The first argument is always null here, and a null maxTagId asks for the newest page.
    subscriptionHelper.subscribe(instagramApi.images(null, maxTagId), new DefaultObserver<InstagramImageResponse>() {
      @Override
      public void onNext(InstagramImageResponse response) {
        // Pages are appended, so older images follow newer ones in the grid.
        adapter.addAll(response.images);
        nextMaxTagId = response.nextMaxTagId;
        // This only shows when the page had no images, because the grid hides the empty view once
        // the adapter holds items.
        emptyView.displayEmpty();
      }

      @Override
      public void onCompleted() {
        loading = false;
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        loading = false;
        // Clearing the cursor stops scrolling from retrying after a failure; only onStart with an
        // empty adapter loads again.
        nextMaxTagId = null;
        emptyView.displayError(e);
      }
    });
  }
}
