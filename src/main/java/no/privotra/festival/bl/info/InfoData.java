/*
 * Gson target for one info item. The has methods treat null and empty strings alike, so callers
 * check one condition.
 */
package no.privotra.festival.bl.info;

public class InfoData {
  public String id;
  public String title;
  public String thumbnailUrl;
  public String content;
  public String detailsUrl;

  public boolean hasContent() {
    return content != null && content.length() > 0;
  }

  public boolean hasDetailsUrl() {
    return detailsUrl != null && detailsUrl.length() > 0;
  }
}
