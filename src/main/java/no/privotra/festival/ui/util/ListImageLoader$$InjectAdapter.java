/*
 * Lets Dagger build ListImageLoader. attach asks the linker for the Context binding,
 * getDependencies reports that binding so the graph can be checked, and get passes the resolved
 * Context to the constructor. attach has to run before get, or context is still null.
 */
package no.privotra.festival.ui.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ListImageLoader$$InjectAdapter extends Binding<ListImageLoader> implements Provider<ListImageLoader> {
  private Binding<Context> context;

  public ListImageLoader$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the @Singleton on ListImageLoader.
    super("no.privotra.festival.ui.util.ListImageLoader", "members/no.privotra.festival.ui.util.ListImageLoader", true, ListImageLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", ListImageLoader.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override
  public ListImageLoader get() {
    ListImageLoader result = new ListImageLoader(context.get());
    return result;
  }
}
