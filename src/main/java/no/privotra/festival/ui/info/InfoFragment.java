/*
 * Shows the info list. The injected adapter is attached once the view exists, and on each start
 * the fragment subscribes to the info provider, replacing the adapter contents with every emitted
 * array while the empty view shows loading, empty or error state; onStop disposes that
 * subscription. Tapping a row opens its content in a detail screen, or else its details URL in an
 * external viewer.
 */
package no.privotra.festival.ui.info;

import android.app.ListFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import javax.inject.Inject;

import no.privotra.festival.Injector;
import no.privotra.festival.bl.info.InfoData;
import no.privotra.festival.bl.info.InfoProvider;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.detail.DetailActivity;
import no.privotra.festival.ui.util.DefaultObserver;
import no.privotra.festival.ui.util.SubscriptionHelper;
import no.privotra.festival.ui.widget.EmptyView;

public class InfoFragment extends ListFragment {
	@Inject InfoProvider infoProvider;
	@Inject SubscriptionHelper subscriptionHelper;
	@Inject InfoAdapter adapter;
	private EmptyView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to happen here, before onViewCreated and onStart use the injected adapter,
		// provider and helper.
		Injector.from(this).inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_info, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The empty view comes from the list layout and onStart calls it right away, which relies
		// on onViewCreated having run first.
		emptyView = (EmptyView) getListView().getEmptyView();

		setListAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker.getTracker().sendView("Info");

		emptyView.displayLoading();
		subscriptionHelper.subscribe(infoProvider.info(), new DefaultObserver<InfoData[]>() {
			@Override
			public void onNext(InfoData[] infoData) {
				// Clearing first makes each emission replace the list rather than append to it.
				adapter.clear();
				adapter.addAll(infoData);

				adapter.notifyDataSetChanged();
				// The empty state only shows when the array had no items, since the list hides its
				// empty view while it has rows.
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
		subscriptionHelper.dispose();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		InfoData item = (InfoData) getListAdapter().getItem(position);

		if(item.hasContent()) {
			// Inline content wins over a details URL; a row with neither does nothing on click.
			startActivity(DetailActivity.intent(getActivity(), item.title, item.content));
		} else if(item.hasDetailsUrl()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(item.detailsUrl));
			startActivity(i);
		}
	}
}
