/*
 * Hosts a MapView showing festival map items from the injected overlay: tinted markers, lines and
 * polygons, a custom info window, and a dialog when an info window is clicked. Fragment lifecycle
 * calls are forwarded to the MapView, which needs them to work. On each start the marker bitmap is
 * recolored and the overlay is subscribed, with every emission clearing and redrawing the map and
 * fitting the camera to the markers; onStop disposes the subscription. Map work only runs when
 * getMap returned a map.
 */
package no.privotra.festival.ui.map;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.negusoft.holoaccent.dialog.AccentAlertDialog;

import javax.inject.Inject;

import no.privotra.festival.Injector;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.util.DefaultObserver;
import no.privotra.festival.ui.util.SubscriptionHelper;

public class FestivalMapFragment extends Fragment implements GoogleMap.OnInfoWindowClickListener {
	/**
	 * Count of map types the menu item cycles through; see onOptionsItemSelected for the
	 * arithmetic.
	 */
	private static final int MAPS_TYPES = 4;

	private GoogleMap googleMap;
	@Inject KmlItemizedOverlay kmlOverlay;
	@Inject SubscriptionHelper subscriptionHelper;

	private MapView mapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.from(this).inject(this);

		setHasOptionsMenu(true);

		// The maps library is initialized before any camera updates or bitmap descriptors are
		// built.
		MapsInitializer.initialize(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_festival_map, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mapView = (MapView) view.findViewById(R.id.map);
		// MapView must receive onCreate before getMap is called.
		mapView.onCreate(savedInstanceState);

		// getMap may return null; googleMap is only set here, and the null checks below and the
		// menu depend on that.
		googleMap = mapView.getMap();
		if(googleMap != null) {
			googleMap.setInfoWindowAdapter(new FestivalMapAdapter());
			googleMap.setMyLocationEnabled(true);
			googleMap.setOnInfoWindowClickListener(this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		if(googleMap != null) {
			// The marker is copied into a mutable ARGB_8888 bitmap and drawn onto itself through
			// an SRC_ATOP color filter, which repaints only its opaque pixels in the fixed tint
			// and keeps its shape.
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.map_marker);
			Bitmap resultBitmap = Bitmap.createBitmap(b).copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(resultBitmap);
			Paint paint = new Paint();
			paint.setColorFilter(new PorterDuffColorFilter(0xFF07AECB, PorterDuff.Mode.SRC_ATOP));
			canvas.drawBitmap(resultBitmap, 0, 0, paint);

			// The overlay emits twice, default icons first and then downloaded ones, so each
			// emission redraws everything.
			subscriptionHelper.subscribe(kmlOverlay.makeMarkers(resultBitmap), new DefaultObserver<KmlItemizedOverlay.MapItems>() {
				@Override
				public void onNext(KmlItemizedOverlay.MapItems result) {
					if(result != null && googleMap != null) {
						// Clearing removes the previous emission's shapes, so the second pass
						// replaces the first rather than doubling it.
						googleMap.clear();
						for(MarkerOptions marker : result.markers) {
							googleMap.addMarker(marker);
						}

						for(PolylineOptions line : result.lines) {
							googleMap.addPolyline(line);
						}

						for(PolygonOptions polygon : result.polygons) {
							googleMap.addPolygon(polygon);
						}

						centerMap(result, googleMap);
					}
				}

				private void centerMap(KmlItemizedOverlay.MapItems list, GoogleMap map) {
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for(MarkerOptions marker : list.markers) {
						builder.include(marker.getPosition());
					}

					// build() throws if no marker was included, so without markers the camera stays.
					if(list.markers.isEmpty()) {
						return;
					}
					// The bounds span every marker position, so the camera fits all markers on
					// screen.
					LatLngBounds bounds = builder.build();
					int padding = 0; // offset from edges of the map in pixels
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
					map.moveCamera(cu);
				}
			});
		}

		EasyTracker.getTracker().sendView("Map");
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView is told about resume and pause so it can start and stop its rendering along with
		// the fragment.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Disposing here stops emissions from reaching a map that is no longer visible.
		subscriptionHelper.dispose();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// mapView is still null if low memory is reported before onViewCreated.
		if(mapView != null) {
			mapView.onLowMemory();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The map-type item is only offered when a map exists, which is what lets
		// onOptionsItemSelected use googleMap without a check.
		if(googleMap != null) {
			inflater.inflate(R.menu.map, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.menu_map:
				// Cycles the types 1 to 4: type 4 gives 4 % 4 + 1 = 1 and type 2 gives 3; type 0
				// (none) also becomes 1.
				googleMap.setMapType(googleMap.getMapType() % MAPS_TYPES + 1);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		AccentAlertDialog.Builder dialog = new AccentAlertDialog.Builder(getActivity());

		// With a snippet the dialog shows title and snippet; without one the title alone becomes
		// the message.
		if(!TextUtils.isEmpty(marker.getSnippet())) {
			dialog.setTitle(marker.getTitle());
			dialog.setMessage(marker.getSnippet());
		} else {
			dialog.setMessage(marker.getTitle());
		}
		dialog.setPositiveButton(android.R.string.ok, null);
		dialog.show();
	}

	private class FestivalMapAdapter implements GoogleMap.InfoWindowAdapter {
		/**
		 * The adapter is built in onViewCreated, so getView() is already set when this runs.
		 */
		private LayoutInflater inflater = LayoutInflater.from(getView().getContext());

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning null keeps the default window frame and has the map call getInfoContents
			// for the inner view.
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			View v = inflater.inflate(R.layout.info_window_festival, null);

			((TextView) v.findViewById(R.id.text1)).setText(marker.getTitle());
			if(!TextUtils.isEmpty(marker.getSnippet())) {
				((TextView) v.findViewById(R.id.text2)).setText(marker.getSnippet());
			} else {
				v.findViewById(R.id.text2).setVisibility(View.GONE);
			}
			((ImageView) v.findViewById(R.id.image)).getDrawable().setColorFilter(v.getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);

			// Measuring with no limit gives the content's natural width before any cap is applied.
			int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			v.measure(unspecified, unspecified);

			// Cap is half the map width for a wide map and two thirds otherwise; a 1080 px wide
			// portrait map allows 720 px.
			int maxSize;
			if(mapView.getWidth() > mapView.getHeight()) {
				maxSize = mapView.getWidth() / 2;
			} else {
				maxSize = mapView.getWidth() * 2 / 3;
			}
			if(v.getMeasuredWidth() > maxSize) {
				// Only over-wide content gets a fixed width, with height following its wrapped
				// content; narrower content keeps its natural size.
				v.setLayoutParams(new ViewGroup.LayoutParams(maxSize, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			return v;
		}
	}
}
