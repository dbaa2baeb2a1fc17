/*
 * Small DOM helpers that parse a stream into a Document and look up elements and their text by tag
 * name. Every lookup uses getElementsByTagName, so it matches descendants at any depth, in
 * document order, not only direct children. The single-value getters return the first match or
 * null, and the list getters copy a NodeList into a List of Element.
 */
package no.privotra.festival.bl.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlHelper {

  public static Document openDocument(InputStream stream)
      throws IOException, ParserConfigurationException, SAXException {
    // Uses a new factory with default settings on each call, so namespaces are not resolved and
    // tag names match as written, prefixes included.
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
  }

  public static List<Element> getElements(Document document, String tag) {
    return toList(document.getElementsByTagName(tag));
  }

  public static List<Element> getElements(Element element, String tag) {
    return toList(element.getElementsByTagName(tag));
  }

  /**
   * The first element named tag inside element, or null.
   */
  public static Element getSingleElement(Element element, String tag) {
    NodeList nodes = element.getElementsByTagName(tag);
    return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
  }

  /**
   * The trimmed text of the first element named tag inside element, or null.
   */
  public static String getString(Element element, String tag) {
    Element child = getSingleElement(element, tag);
    // getTextContent joins the text of all descendants, and trim strips the surrounding whitespace
    // and line breaks.
    return child == null ? null : child.getTextContent().trim();
  }

  public static Float getFloat(Element element, String tag) {
    String value = getString(element, tag);
    // Float.valueOf throws NumberFormatException on non-numeric text, empty text included.
    return value == null ? null : Float.valueOf(value);
  }

  private static List<Element> toList(NodeList nodes) {
    List<Element> elements = new ArrayList<>(nodes.getLength());
    for (int i = 0; i < nodes.getLength(); i++) {
      // The cast holds because getElementsByTagName returns only Element nodes.
      elements.add((Element) nodes.item(i));
    }
    return elements;
  }
}
