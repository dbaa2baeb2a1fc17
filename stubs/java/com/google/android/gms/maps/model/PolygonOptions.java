// Stand-in for the Google Maps PolygonOptions: keeps what is set.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Maps class, this stub lacks single-point add, holes, z-index, visibility and geodesic
 * settings.
 */
public final class PolygonOptions {
  private final List<LatLng> points = new ArrayList<LatLng>();
  private int fillColor = 0;
  private int strokeColor = 0xFF000000;
  private float strokeWidth = 10f;

  public PolygonOptions addAll(Iterable<LatLng> points) {
    for (LatLng point : points) {
      this.points.add(point);
    }
    return this;
  }

  public PolygonOptions fillColor(int color) {
    fillColor = color;
    return this;
  }

  public PolygonOptions strokeColor(int color) {
    strokeColor = color;
    return this;
  }

  public PolygonOptions strokeWidth(float width) {
    strokeWidth = width;
    return this;
  }

  public List<LatLng> getPoints() {
    return points;
  }

  public int getFillColor() {
    return fillColor;
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }
}
