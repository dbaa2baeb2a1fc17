// Stand-in for the Google Maps Polygon: a polygon added to the map, read from its options.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
  private final PolygonOptions options;

  public Polygon(PolygonOptions options) {
    this.options = options;
  }

  /**
   * The library's Polygon has no getOptions.
   */
  public PolygonOptions getOptions() {
    return options;
  }

  public List<LatLng> getPoints() {
    return options.getPoints();
  }

  public int getFillColor() {
    return options.getFillColor();
  }

  public int getStrokeColor() {
    return options.getStrokeColor();
  }

  public float getStrokeWidth() {
    return options.getStrokeWidth();
  }
}
