// Stand-in for the Google Maps GoogleMap: no map is drawn; keeps what the app adds.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
  public static final int MAP_TYPE_NONE = 0;
  public static final int MAP_TYPE_NORMAL = 1;
  public static final int MAP_TYPE_SATELLITE = 2;
  public static final int MAP_TYPE_TERRAIN = 3;
  public static final int MAP_TYPE_HYBRID = 4;

  private final List<Marker> markers = new ArrayList<Marker>();
  private final List<Polyline> polylines = new ArrayList<Polyline>();
  private final List<Polygon> polygons = new ArrayList<Polygon>();
  private CameraUpdate cameraUpdate;
  private int mapType = MAP_TYPE_NORMAL;
  private InfoWindowAdapter infoWindowAdapter;
  private OnInfoWindowClickListener onInfoWindowClickListener;

  GoogleMap() {
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options);
    markers.add(marker);
    return marker;
  }

  public Polyline addPolyline(PolylineOptions options) {
    Polyline polyline = new Polyline(options);
    polylines.add(polyline);
    return polyline;
  }

  public Polygon addPolygon(PolygonOptions options) {
    Polygon polygon = new Polygon(options);
    polygons.add(polygon);
    return polygon;
  }

  public void clear() {
    markers.clear();
    polylines.clear();
    polygons.clear();
  }

  public void moveCamera(CameraUpdate update) {
    cameraUpdate = update;
  }

  public void setMapType(int type) {
    mapType = type;
  }

  public int getMapType() {
    return mapType;
  }

  /**
   * Ignores the flag. The library's map turns its my-location layer on or off, and needs location
   * permission to turn it on.
   */
  public void setMyLocationEnabled(boolean enabled) {
  }

  public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    infoWindowAdapter = adapter;
  }

  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    onInfoWindowClickListener = listener;
  }

  /**
   * This getter, the other read-back getters, showInfoWindow and clickInfoWindow have no match in
   * the library's GoogleMap, where the map itself shows info windows and reports clicks on them.
   */
  public List<Marker> getMarkers() {
    return markers;
  }

  public List<Polyline> getPolylines() {
    return polylines;
  }

  public List<Polygon> getPolygons() {
    return polygons;
  }

  public CameraUpdate getCameraUpdate() {
    return cameraUpdate;
  }

  public View showInfoWindow(Marker marker) {
    if (infoWindowAdapter == null) {
      return null;
    }
    View view = infoWindowAdapter.getInfoWindow(marker);
    return view != null ? view : infoWindowAdapter.getInfoContents(marker);
  }

  public void clickInfoWindow(Marker marker) {
    if (onInfoWindowClickListener != null) {
      onInfoWindowClickListener.onInfoWindowClick(marker);
    }
  }

  public interface InfoWindowAdapter {
    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
  }

  public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
  }
}
