/*
 * Checks the Map tab as drawn from the server's KML. It covers three point markers with either
 * their own icon or a tinted default, one styled polyline and one polygon, and a camera that fits
 * the markers. It also covers an info window and a dialog with title and snippet, and a menu that
 * cycles the map type. A map with only a line and a polygon must still load without logging an
 * error or moving the camera. open() waits until the marker icons differ, a sign that icon loading
 * has finished.
 */
package no.privotra.festival.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import no.privotra.festival.AppTestCase;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StartApp;

/**
 * Native graphics mode gives real bitmaps, so the pixels of marker icons can be read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest extends AppTestCase {
  MainActivity main;
  GoogleMap map;

  Marker open(int marker) throws Exception {
    main = openMain();
    openTab(main, 4);
    StartApp.await(() -> main.findViewById(R.id.map) != null);
    map = ((MapView) main.findViewById(R.id.map)).getMap();
    // More than one distinct icon bitmap shows that at least one marker got an icon different from
    // the rest.
    StartApp.await(() -> map.getMarkers().stream().map(m -> m.getIcon().getBitmap()).distinct().count() > 1);
    return map.getMarkers().get(marker);
  }

  @Test public void eachPointIsAMarkerWithItsIconOrTheTintedDefault() throws Exception {
    Marker m = open(0);
    assertEquals(3, map.getMarkers().size());
    assertEquals("Main stage|Concerts every evening.", m.getTitle() + "|" + m.getSnippet());
    Bitmap icon = m.getIcon().getBitmap();
    assertEquals(24, icon.getWidth());
    // The default icon is 24 pixels wide and tinted, checked at its centre pixel.
    assertEquals(0xFFD32F2F, icon.getPixel(12, 12));
    m = map.getMarkers().get(2);
    assertEquals("First aid", m.getTitle());
    // The First aid marker uses its own 48-pixel icon, also checked at its centre.
    assertEquals(48, m.getIcon().getBitmap().getWidth());
    assertEquals(0xFF07AECB, m.getIcon().getBitmap().getPixel(24, 24));
  }

  @Test public void aLineAndAPolygonWithTheirStylesColoursAndWidths() throws Exception {
    open(0);
    assertEquals(1, map.getPolylines().size());
    Polyline l = map.getPolylines().get(0);
    assertEquals(4, l.getPoints().size());
    assertEquals(0xFFFF0000, l.getColor());
    assertEquals(4f, l.getWidth(), 0);
    assertEquals(1, map.getPolygons().size());
    Polygon p = map.getPolygons().get(0);
    assertEquals(5, p.getPoints().size());
    assertEquals(0x7F0000FF, p.getFillColor());
    assertEquals(0xFF00FF00, p.getStrokeColor());
    assertEquals(2f, p.getStrokeWidth(), 0);
  }

  @Test public void cameraFitsTheMarkers() throws Exception {
    open(0);
    LatLngBounds b = map.getCameraUpdate().getBounds();
    // The bounds span the markers' extreme latitudes and longitudes.
    assertEquals(new LatLng(59.91, 10.7461), b.southwest);
    assertEquals(new LatLng(59.9127, 10.7522), b.northeast);
  }

  @Test public void aMapWithNoPointsAndAnInlineStyleStillLoads() throws Exception {
    server.setKml("<kml><Document><Style id=\"route\"><LineStyle><color>ff0000ff</color></LineStyle></Style>"
        + "<Placemark><styleUrl>#route</styleUrl><LineString><coordinates>10.74,59.91 10.75,59.92</coordinates>"
        + "</LineString></Placemark><Placemark><Style><PolyStyle><fill>1</fill></PolyStyle></Style><Polygon>"
        + "<outerBoundaryIs><LinearRing><coordinates>10.74,59.91 10.75,59.91 10.74,59.92 10.74,59.91"
        + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark></Document></kml>");
    main = openMain();
    openTab(main, 4);
    StartApp.await(() -> main.findViewById(R.id.map) != null);
    map = ((MapView) main.findViewById(R.id.map)).getMap();
    StartApp.await(() -> map.getPolylines().size() == 1);
    // KML colours are ordered alpha, blue, green, red, so ff0000ff from the inline style is
    // expected in ARGB as 0xFFFF0000.
    assertEquals(0xFFFF0000, map.getPolylines().get(0).getColor());
    assertEquals(1, map.getPolygons().size());
    // Without markers there are no bounds, so the camera is never moved.
    assertNull(map.getCameraUpdate());
    // DefaultObserver's onError logged nothing, so loading the map did not fail.
    assertEquals(0, ShadowLog.getLogsForTag("DefaultObserver").size());
  }

  @Test public void infoWindowShowsTitleAndSnippet() throws Exception {
    Marker m = open(1);
    // The info window view carries the title in text1 and the snippet in text2.
    View v = map.showInfoWindow(m);
    assertEquals("Jazz cellar", ((TextView) v.findViewById(R.id.text1)).getText().toString());
    assertEquals("Late night jazz.", ((TextView) v.findViewById(R.id.text2)).getText().toString());
  }

  @Test public void tappingTheInfoWindowOpensADialogWithThem() throws Exception {
    Marker m = open(1);
    map.clickInfoWindow(m);
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(d.isShowing());
    assertEquals("Jazz cellar|Late night jazz.", shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage());
  }

  @Test public void mapTypeMenuCyclesTheType() throws Exception {
    open(0);
    Menu menu = shadowOf(main).getOptionsMenu();
    String types = "";
    // Four menu taps must pass through each type once and back: GoogleMap's satellite 2, terrain
    // 3, hybrid 4, then normal 1.
    for (int i = 0; i < 4; i++) {
      assertTrue(menu.performIdentifierAction(R.id.menu_map, 0));
      types += map.getMapType();
    }
    assertEquals("2341", types);
  }
}
