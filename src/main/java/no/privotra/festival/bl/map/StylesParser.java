/*
 * Builds a map from style id to Style out of the Style elements in a KML document, reading the
 * optional IconStyle, LineStyle and PolyStyle children through XmlHelper. Each part parser returns
 * null when its element is absent. Colors are converted from KML byte order to Android ARGB.
 */
package no.privotra.festival.bl.map;

import android.graphics.Color;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import no.privotra.festival.bl.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class StylesParser {
  @Inject public StylesParser() {
  }

  public Map<String, Style> parseStyles(Document doc) {
    Map<String, Style> map = new HashMap<>();
    List<Element> styles = XmlHelper.getElements(doc, "Style");

    for (Element styleNode : styles) {
      // An inline Style has no id, so no styleUrl can name it; it is skipped.
      if (!styleNode.hasAttribute("id")) {
        continue;
      }
      Style style = new Style();
      // A duplicate id replaces the earlier entry.
      map.put(styleNode.getAttributes().getNamedItem("id").getNodeValue(), style);

      style.pointStyle = parseIconStyle(XmlHelper.getSingleElement(styleNode, "IconStyle"));
      style.lineStyle = parseLineStyle(XmlHelper.getSingleElement(styleNode, "LineStyle"));
      style.polyStyle = parsePolyStyle(XmlHelper.getSingleElement(styleNode, "PolyStyle"));
    }

    return map;
  }

  private Style.PointStyle parseIconStyle(Element styleType) {
    if (styleType == null) {
      return null;
    }

    Style.PointStyle pointStyle = new Style.PointStyle();
    pointStyle.scale = XmlHelper.getFloat(styleType, "scale");
    pointStyle.url = XmlHelper.getString(styleType, "href");

    return pointStyle;
  }

  private Style.LineStyle parseLineStyle(Element styleType) {
    if (styleType == null) {
      return null;
    }

    Style.LineStyle lineStyle = new Style.LineStyle();
    lineStyle.color = getColor(styleType);
    lineStyle.width = XmlHelper.getFloat(styleType, "width");

    return lineStyle;
  }

  private Style.PolyStyle parsePolyStyle(Element styleType) {
    if (styleType == null) {
      return null;
    }

    Style.PolyStyle polyStyle = new Style.PolyStyle();
    polyStyle.color = getColor(styleType);
    // Only the exact text "1" sets the flag; a missing element or any other text gives false.
    polyStyle.outline = "1".equals(XmlHelper.getString(styleType, "outline"));
    polyStyle.fill = "1".equals(XmlHelper.getString(styleType, "fill"));

    return polyStyle;
  }

  private Integer getColor(Element element) {
    String color = XmlHelper.getString(element, "color");
    if (color != null) {
      // If the text cannot be parsed, parseColor throws, and the empty catch makes that return
      // null, the same as a missing color.
      try {
        // KML writes colors as aabbggrr, so parseColor puts blue in the red byte and red in the
        // blue byte; the next line swaps them back. For example, "ff0000ff" parses to 0xff0000ff,
        // keeps 0xff000000, moves 0xff up to 0x00ff0000 and 0x00 down, giving opaque red
        // 0xffff0000.
        int abgr = Color.parseColor("#" + color);
        return abgr & 0xff00ff00 | (abgr & 0xff) << 16 | abgr >> 16 & 0xff;
      } catch (Exception e) {
      }
    }
    return null;
  }
}
