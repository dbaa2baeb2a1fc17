/*
 * Registers DetailActivity.Module as providing nothing and as the entry point for DetailActivity's
 * @Inject fields, keyed as "members/" plus the class name. The last flag is false, so unlike the
 * root module it is not a library.
 */
package no.privotra.festival.ui.detail;

import dagger.internal.ModuleAdapter;

/**
 * Hand-written in the form of the generated adapters: DetailActivity.Module only lists its entry
 * point.
 */
public final class DetailActivity$Module$$ModuleAdapter extends ModuleAdapter<DetailActivity.Module> {
  private static final String[] INJECTS = {"members/no.privotra.festival.ui.detail.DetailActivity"};

  public DetailActivity$Module$$ModuleAdapter() {
    super(DetailActivity.Module.class, INJECTS, new Class<?>[0], false, new Class<?>[0], true, false);
  }
}
