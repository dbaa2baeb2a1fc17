/*
 * Declares a single accessor for an Injector, for classes that supply one.
 */
package no.privotra.festival.ui.util;

import no.privotra.festival.Injector;

public interface InjectionProvider {
  Injector getInjector();
}
