package no.privotra.festival.ui.info;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.privotra.festival.ui.util.ListImageLoader;

/**
 * A {@code Binding<InfoAdapter>} implementation which satisfies
 * JIT bindings and is also responsible for injecting dependencies.
 */
public final class InfoAdapter$$InjectAdapter extends Binding<InfoAdapter> implements Provider<InfoAdapter> {
  private Binding<Context> context;
  private Binding<ListImageLoader> listImageLoader;

  public InfoAdapter$$InjectAdapter() {
    // The third argument is false, so this is not a singleton and each get() builds a new
    // InfoAdapter.
    super("no.privotra.festival.ui.info.InfoAdapter", "members/no.privotra.festival.ui.info.InfoAdapter", false, InfoAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // This key carries the @Activity qualifier. It must match the key the providing module binds.
    context = (Binding<Context>) linker.requestBinding("@no.privotra.festival.ui.Activity()/android.content.Context", InfoAdapter.class, getClass().getClassLoader());
    listImageLoader = (Binding<ListImageLoader>) linker.requestBinding("no.privotra.festival.ui.util.ListImageLoader", InfoAdapter.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only constructor dependencies are listed, because InfoAdapter has no injected fields.
    getBindings.add(context);
    getBindings.add(listImageLoader);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<InfoAdapter>}.
   */
  @Override
  public InfoAdapter get() {
    InfoAdapter result = new InfoAdapter(context.get(), listImageLoader.get());
    return result;
  }

}
