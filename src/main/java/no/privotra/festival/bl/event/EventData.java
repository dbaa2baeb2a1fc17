/*
 * Plain data record for one programme event, filled from JSON by Gson; EventProvider overwrites
 * isFavorite from its local favourite map after loading.
 */
package no.privotra.festival.bl.event;

import java.util.Date;

public class EventData implements Comparable<EventData> {
  public String color;
  public String category;
  public String content;
  public String detailsUrl;
  public String place;
  public String id;
  public String thumbnailUrl;
  public String title;
  public Boolean isFullDay;
  public Date startTime;
  public Date stopTime;
  public boolean isFavorite;

  public boolean hasContent() {
    return content != null && content.length() > 0;
  }

  public boolean hasDetailsUrl() {
    return detailsUrl != null && detailsUrl.length() > 0;
  }

  /**
   * Orders events by startTime, earliest first; both events need a non-null startTime, and equal
   * times compare as 0.
   */
  @Override public int compareTo(EventData another) {
    return startTime.equals(another.startTime) ? 0 : startTime.after(another.startTime) ? 1 : -1;
  }
}
