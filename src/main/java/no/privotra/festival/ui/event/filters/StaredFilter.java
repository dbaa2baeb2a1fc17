/*
 * Holds no state, so one instance can serve any number of lists.
 */
package no.privotra.festival.ui.event.filters;

import no.privotra.festival.bl.event.EventData;

/**
 * Lists only the starred events.
 */
public class StaredFilter implements EventFilter {
  @Override public boolean filterOutEvent(EventData event) {
    return !event.isFavorite;
  }
}
