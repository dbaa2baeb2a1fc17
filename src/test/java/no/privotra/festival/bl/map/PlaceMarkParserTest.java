/*
 * Parses a two-placemark KML string and checks how PlaceMarkParser reads it. The style id loses
 * its leading #. Coordinates written as longitude,latitude[,altitude] become LatLng(latitude,
 * longitude), with whitespace and newlines separating points. Only a polygon's outer boundary is
 * kept. The second placemark has only a name, so it has no style, description, points or polygons.
 */
package no.privotra.festival.bl.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import no.privotra.festival.bl.util.XmlHelper;

import org.junit.Test;

public class PlaceMarkParserTest {
  @Test public void styleIdLonLatOrderAndOuterBoundaryOnly() throws Exception {
    String kml = "<kml><Placemark><name>A</name><styleUrl>#s</styleUrl>"
        + "<Point><coordinates> 10.5,59.25,0\n</coordinates></Point>"
        + "<LineString><coordinates>1,2\n 3,4,5</coordinates></LineString><Polygon>"
        + "<outerBoundaryIs><LinearRing><coordinates>1,2 3,4 1,2</coordinates></LinearRing></outerBoundaryIs>"
        + "<innerBoundaryIs><LinearRing><coordinates>7,8 9,9 7,8</coordinates></LinearRing></innerBoundaryIs>"
        + "</Polygon></Placemark><Placemark><name>B</name></Placemark></kml>";
    List<PlaceMark> p = new PlaceMarkParser().parsePlaceMarks(
        XmlHelper.openDocument(new ByteArrayInputStream(kml.getBytes("UTF-8"))));
    assertEquals("s", p.get(0).style);
    // 10.5,59.25,0 yields LatLng(59.25, 10.5): the altitude is dropped, and the spaces and newline
    // around it are ignored.
    assertEquals(new LatLng(59.25, 10.5), p.get(0).points.get(0).coordinate);
    // 1,2 and 3,4,5 give (2,1) and (4,3); a third value does not add a point.
    assertEquals(Arrays.asList(new LatLng(2, 1), new LatLng(4, 3)), p.get(0).lines.get(0).coordinates);
    // The inner ring 7,8 9,9 7,8 is left out, while the outer ring's closing point stays, giving
    // three entries.
    assertEquals(Arrays.asList(new LatLng(2, 1), new LatLng(4, 3), new LatLng(2, 1)),
        p.get(0).polygons.get(0).coordinates);
    assertNull(p.get(1).style);
    assertNull(p.get(1).description);
    assertEquals(0, p.get(1).points.size() + p.get(1).polygons.size());
  }
}
