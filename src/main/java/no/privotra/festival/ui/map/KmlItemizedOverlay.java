/*
 * Turns KML data from KmlItemsProvider into map marker, polyline and polygon options. makeMarkers
 * takes the provider's first item, resolves each placemark's style against a default built in the
 * constructor, then emits two MapItems: one where every point uses the given default bitmap, and
 * one where point icons come from BitmapMarkerDownloader. Styles with missing parts are filled in
 * place from the default. The returned observable is cached, so its later subscribers replay these
 * emissions.
 */
package no.privotra.festival.ui.map;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import no.privotra.festival.bl.map.BitmapMarkerDownloader;
import no.privotra.festival.bl.map.KmlItemsProvider;
import no.privotra.festival.bl.map.PlaceMark;
import no.privotra.festival.bl.map.Style;
import no.privotra.festival.bl.util.Tuple;
import no.privotra.festival.raporting.WtfReporter;

import rx.Observable;
import rx.Subscriber;

public class KmlItemizedOverlay {
	private KmlItemsProvider kmlItemsProvider;
	private BitmapMarkerDownloader bitmapMarkerDownloader;
	/**
	 * Used for placemarks with no known style and to fill gaps; its parts are shared by reference
	 * into enhanced styles, not copied.
	 */
	private Style defaultStyle;

	@Inject
	public KmlItemizedOverlay(KmlItemsProvider kmlItemsProvider, BitmapMarkerDownloader bitmapMarkerDownloader) {
		this.kmlItemsProvider = kmlItemsProvider;
		this.bitmapMarkerDownloader = bitmapMarkerDownloader;
		defaultStyle = new Style();
		defaultStyle.pointStyle = makeDefaultPointStyle();
		defaultStyle.lineStyle = makeDefaultLineStyle();
		defaultStyle.polyStyle = makeDefaultPolyStyle();
	}

	public Observable<MapItems> makeMarkers(final Bitmap defaultMarker) {
		return kmlItemsProvider.getItems()
				.first()
				.lift(new Observable.Operator<MapItems, Tuple._2<Map<String, Style>, List<PlaceMark>>>() {
					@Override
					public Subscriber<? super Tuple._2<Map<String, Style>, List<PlaceMark>>> call(final Subscriber<? super MapItems> child) {
						return new Subscriber<Tuple._2<Map<String, Style>, List<PlaceMark>>>(child) {
							@Override
							public void onCompleted() {
							}

							@Override
							public void onError(Throwable e) {
								child.onError(e);
							}

							@Override
							public void onNext(Tuple._2<Map<String, Style>, List<PlaceMark>> tuple) {
								try {
									Map<String, Style> styles = tuple.t1;
									List<PlaceMark> placeMarks = tuple.t2;

									// Each distinct style id is enhanced once and kept here; an id
									// absent from the styles map resolves to the default style.
									Map<String, Style> enhancedStyles = new HashMap<String, Style>();
									for(PlaceMark placeMark : placeMarks) {
										if(placeMark.style != null) {
											Style style = enhancedStyles.get(placeMark.style);
											if(style == null) {
												style = enhanceStyle(styles.get(placeMark.style));
												enhancedStyles.put(placeMark.style, style);
											}
										}
									}

									// First pass uses the default marker, second pass the downloaded icons
									child.onNext(makeMarkers(placeMarks, enhancedStyles, new BitmapFactory() {
										@Override
										public BitmapDescriptor getBitmap(String url, float scale) {
											return BitmapDescriptorFactory.fromBitmap(defaultMarker);
										}
									}));

									// Second pass: icons come from the downloader, which also
									// receives the default marker, and flush runs only after every
									// icon has been requested.
									child.onNext(makeMarkers(placeMarks, enhancedStyles, new BitmapFactory() {
										@Override
										public BitmapDescriptor getBitmap(String url, float scale) {
											return bitmapMarkerDownloader.getBitmap(url, scale, defaultMarker);
										}
									}));

									bitmapMarkerDownloader.flush();
									child.onCompleted();
								} catch(Exception e) {
									child.onError(e);
								} catch(OutOfMemoryError e) {
									WtfReporter.obtain().log("OOM occured in flavorHerkules", e);
									child.onError(e);
								}
							}
						};
					}
				})
				.cache();
	}

	/**
	 * Builds one pass; bitmapFactory picks the point icons, so the two passes differ only in those
	 * icons.
	 */
	private MapItems makeMarkers(List<PlaceMark> placeMarks, Map<String, Style> styles, BitmapFactory bitmapFactory) {
		MapItems mapItems = new MapItems();
		for(PlaceMark placeMark : placeMarks) {
			// A placemark with no style id, or one not in the map, falls back to the default
			// style.
			Style style = styles.get(placeMark.style);
			if(style == null) {
				style = defaultStyle;
			}

			for(PlaceMark.Point point : placeMark.points) {
				mapItems.markers.add(
						new MarkerOptions()
								.position(point.coordinate)
								.icon(bitmapFactory.getBitmap(style.pointStyle.url, style.pointStyle.scale))
								.title(placeMark.name)
								.snippet(placeMark.description));
			}

			for(PlaceMark.Line line : placeMark.lines) {
				mapItems.lines.add(
						new PolylineOptions()
								.addAll(line.coordinates)
								.color(style.lineStyle.color)
								.width(style.lineStyle.width));
			}

			for(PlaceMark.Polygon polygon : placeMark.polygons) {
				PolygonOptions polygonOptions = new PolygonOptions()
						.addAll(polygon.coordinates);
				// Fill is applied only when set; an outlined polygon is stroked with the line
				// style's width and color, otherwise stroke width 0 hides its border.
				if(style.polyStyle.fill) {
					polygonOptions = polygonOptions.fillColor(style.polyStyle.color);
				}
				if(style.polyStyle.outline) {
					polygonOptions = polygonOptions
							.strokeWidth(style.lineStyle.width)
							.strokeColor(style.lineStyle.color);
				} else {
					polygonOptions = polygonOptions.strokeWidth(0);
				}

				mapItems.polygons.add(polygonOptions);
			}
		}
		return mapItems;
	}

	/**
	 * Mutates the given style in place, filling each null part or field from the default; a null
	 * style becomes the default itself. A style with only a line color ends up with width 2 and
	 * the default point and poly parts.
	 */
	private Style enhanceStyle(Style style) {
		if(style == null) {
			style = defaultStyle;
		} else {
			if(style.pointStyle == null) {
				style.pointStyle = defaultStyle.pointStyle;
			} else {
				if(style.pointStyle.scale == null) {
					style.pointStyle.scale = defaultStyle.pointStyle.scale;
				}
			}

			if(style.lineStyle == null) {
				style.lineStyle = defaultStyle.lineStyle;
			} else {
				if(style.lineStyle.color == null) {
					style.lineStyle.color = defaultStyle.lineStyle.color;
				}

				if(style.lineStyle.width == null) {
					style.lineStyle.width = defaultStyle.lineStyle.width;
				}
			}

			if(style.polyStyle == null) {
				style.polyStyle = defaultStyle.polyStyle;
			} else {
				if(style.polyStyle.color == null) {
					style.polyStyle.color = defaultStyle.polyStyle.color;
				}
			}
		}

		return style;
	}

	private Style.PointStyle makeDefaultPointStyle() {
		Style.PointStyle defaultPointStyle = new Style.PointStyle();
		defaultPointStyle.scale = 1f;
		return defaultPointStyle;
	}

	private Style.LineStyle makeDefaultLineStyle() {
		Style.LineStyle defaultLineStyle = new Style.LineStyle();
		defaultLineStyle.color = 0xAA000000;
		defaultLineStyle.width = 2f;
		return defaultLineStyle;
	}

	private Style.PolyStyle makeDefaultPolyStyle() {
		Style.PolyStyle defaultPolyStyle = new Style.PolyStyle();
		defaultPolyStyle.color = 0x88000000;
		defaultPolyStyle.fill = true;
		defaultPolyStyle.outline = false;
		return defaultPolyStyle;
	}


	/**
	 * One pass's output: options ready to add to a GoogleMap, read directly by the map fragment
	 * through these package-level lists.
	 */
	public static class MapItems {
		List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
		List<PolylineOptions> lines = new ArrayList<PolylineOptions>();
		List<PolygonOptions> polygons = new ArrayList<PolygonOptions>();
	}

	/**
	 * Picks the point icon for one pass from the style's icon url and scale.
	 */
	private interface BitmapFactory {
		BitmapDescriptor getBitmap(String url, float scale);
	}
}
