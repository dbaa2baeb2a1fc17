/*
 * Keeps the root graph that init builds in a static field; obtain returns null before init.
 * addModule returns a new wrapper around a child graph and leaves this one unchanged.
 * from(fragment) casts the host activity to InjectionProvider, so any other activity throws
 * ClassCastException.
 */
package no.privotra.festival;

import android.app.Fragment;

import dagger.ObjectGraph;

import no.privotra.festival.ui.util.InjectionProvider;

/**
 * Wraps a Dagger object graph; activities add their module to the application's root graph.
 */
public class Injector {
  private static Injector root;

  private final ObjectGraph graph;

  private Injector(ObjectGraph graph) {
    this.graph = graph;
  }

  static void init(Object rootModule) {
    root = new Injector(ObjectGraph.create(rootModule));
  }

  public static Injector obtain() {
    return root;
  }

  public static Injector from(Fragment fragment) {
    return ((InjectionProvider) fragment.getActivity()).getInjector();
  }

  public Injector addModule(Object module) {
    return new Injector(graph.plus(module));
  }

  public <T> T inject(T instance) {
    return graph.inject(instance);
  }
}
