/*
 * Implemented once per rule, as by CategoryFilter and StaredFilter.
 */
package no.privotra.festival.ui.event.filters;

import no.privotra.festival.bl.event.EventData;

public interface EventFilter {
  /**
   * True when the event is not to be listed.
   */
  boolean filterOutEvent(EventData event);
}
