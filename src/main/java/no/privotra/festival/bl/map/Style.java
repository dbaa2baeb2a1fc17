/*
 * Parsed KML style with icon, line and polygon parts; a part is null when the style element lacks
 * it, and colors are ARGB ints.
 */
package no.privotra.festival.bl.map;

public class Style {
  public static class LineStyle {
    public Integer color;
    public Float width;
  }
  public static class PolyStyle {
    public Integer color;
    public boolean fill;
    public boolean outline;
  }
  public static class PointStyle {
    public String url;
    public Float scale;
  }

  public LineStyle lineStyle;
  public PolyStyle polyStyle;
  public PointStyle pointStyle;
}
