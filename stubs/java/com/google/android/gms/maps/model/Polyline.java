// Stand-in for the Google Maps Polyline: a line added to the map, read from its options.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
  private final PolylineOptions options;

  public Polyline(PolylineOptions options) {
    this.options = options;
  }

  /**
   * The library's Polyline has no getOptions.
   */
  public PolylineOptions getOptions() {
    return options;
  }

  public List<LatLng> getPoints() {
    return options.getPoints();
  }

  public int getColor() {
    return options.getColor();
  }

  public float getWidth() {
    return options.getWidth();
  }
}
