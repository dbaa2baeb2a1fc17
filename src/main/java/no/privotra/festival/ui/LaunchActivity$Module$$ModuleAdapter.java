/*
 * Registers LaunchActivity.Module as providing nothing and as the entry point for LaunchActivity's
 * @Inject fields, keyed as "members/" plus the class name. The last flag is false, so unlike the
 * root module it is not a library.
 */
package no.privotra.festival.ui;

import dagger.internal.ModuleAdapter;

/**
 * Hand-written in the form of the generated adapters: LaunchActivity.Module only lists its entry
 * point.
 */
public final class LaunchActivity$Module$$ModuleAdapter extends ModuleAdapter<LaunchActivity.Module> {
  private static final String[] INJECTS = {"members/no.privotra.festival.ui.LaunchActivity"};

  public LaunchActivity$Module$$ModuleAdapter() {
    super(LaunchActivity.Module.class, INJECTS, new Class<?>[0], false, new Class<?>[0], true, false);
  }
}
