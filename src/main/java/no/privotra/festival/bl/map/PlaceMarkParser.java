/*
 * Turns a parsed KML document into PlaceMark objects, one per Placemark element anywhere in the
 * tree. For each one it copies name and description, reduces styleUrl to a style id, and collects
 * Point, LineString and Polygon geometry by parsing their coordinates text. All lookups search
 * descendants by tag name, so each text value comes from the first matching element at any depth.
 */
package no.privotra.festival.bl.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.privotra.festival.bl.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PlaceMarkParser {
  @Inject public PlaceMarkParser() {
  }

  public List<PlaceMark> parsePlaceMarks(Document document) {
    List<PlaceMark> placeMarks = new ArrayList<>();
    for (Element element : XmlHelper.getElements(document, "Placemark")) {
      PlaceMark placeMark = new PlaceMark();
      placeMark.name = XmlHelper.getString(element, "name");
      placeMark.description = XmlHelper.getString(element, "description");
      // "#stage" and "styles.kml#stage" both give "stage". Without a '#', indexOf returns -1, so
      // substring(0) keeps the whole string.
      String styleUrl = XmlHelper.getString(element, "styleUrl");
      // Styles are keyed by their id, which a styleUrl names after a '#'.
      placeMark.style = styleUrl == null ? null : styleUrl.substring(styleUrl.indexOf('#') + 1);

      for (Element point : XmlHelper.getElements(element, "Point")) {
        PlaceMark.Point p = new PlaceMark.Point();
        // Only the first tuple is kept, since a Point holds one coordinate.
        p.coordinate = parseCoordinates(XmlHelper.getString(point, "coordinates")).get(0);
        placeMark.points.add(p);
      }
      for (Element line : XmlHelper.getElements(element, "LineString")) {
        PlaceMark.Line l = new PlaceMark.Line();
        l.coordinates = parseCoordinates(XmlHelper.getString(line, "coordinates"));
        placeMark.lines.add(l);
      }
      for (Element polygon : XmlHelper.getElements(element, "Polygon")) {
        PlaceMark.Polygon p = new PlaceMark.Polygon();
        // Only the outer ring's coordinates are read into the polygon.
        Element outer = XmlHelper.getSingleElement(polygon, "outerBoundaryIs");
        p.coordinates = parseCoordinates(XmlHelper.getString(outer, "coordinates"));
        placeMark.polygons.add(p);
      }
      placeMarks.add(placeMark);
    }
    return placeMarks;
  }

  /**
   * KML's whitespace-separated "lon,lat[,alt]" tuples.
   */
  private List<LatLng> parseCoordinates(String text) {
    List<LatLng> coordinates = new ArrayList<>();
    // Trimming first keeps leading whitespace from producing an empty first tuple.
    for (String tuple : text.trim().split("\\s+")) {
      String[] parts = tuple.split(",");
      // KML lists longitude first, so the parts are swapped: "10.75,59.91,0" becomes LatLng(59.91,
      // 10.75), and the altitude is dropped.
      coordinates.add(new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0])));
    }
    return coordinates;
  }
}
