/*
 * Hides every event whose category is missing from the set. The set starts empty, so every event
 * is hidden until setCategories is called. The set is stored without a copy, so later changes to
 * it take effect.
 */
package no.privotra.festival.ui.event.filters;

import java.util.Collections;
import java.util.Set;

import no.privotra.festival.bl.event.EventData;

/**
 * Lists only the events of the selected categories.
 */
public class CategoryFilter implements EventFilter {
  private Set<String> categories = Collections.emptySet();

  public void setCategories(Set<String> categories) {
    this.categories = categories;
  }

  @Override public boolean filterOutEvent(EventData event) {
    return !categories.contains(event.category);
  }
}
