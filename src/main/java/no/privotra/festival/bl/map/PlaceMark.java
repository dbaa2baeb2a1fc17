/*
 * Plain holder that PlaceMarkParser fills; one placemark can carry several points, lines and
 * polygons at once. The lists start empty rather than null, so callers can loop over them without
 * checks, and every coordinate is a latitude/longitude pair.
 */
package no.privotra.festival.bl.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A KML Placemark: its texts, the id of its style, and its geometry.
 */
public class PlaceMark {
  public static class Point {
    public LatLng coordinate;
  }

  public static class Line {
    public List<LatLng> coordinates;
  }

  public static class Polygon {
    public List<LatLng> coordinates;
  }

  public String name;
  public String description;
  public String style;
  public List<Point> points = new ArrayList<>();
  public List<Line> lines = new ArrayList<>();
  public List<Polygon> polygons = new ArrayList<>();
}
