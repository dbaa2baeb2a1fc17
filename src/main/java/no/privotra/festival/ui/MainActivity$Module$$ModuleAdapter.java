/*
 * Registers with Dagger how to supply an Activity-qualified Context for MainActivity and the
 * fragments it hosts, by delegating to the module's context method.
 */
package no.privotra.festival.ui;

import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class MainActivity$Module$$ModuleAdapter extends ModuleAdapter<MainActivity.Module> {
  /**
   * Member-injection keys this module accepts, one for each class in the module's injects list.
   */
  private static final String[] INJECTS = {
      "members/no.privotra.festival.ui.MainActivity",
      "members/no.privotra.festival.ui.event.EventsFragment",
      "members/no.privotra.festival.ui.news.NewsFragment",
      "members/no.privotra.festival.ui.info.InfoFragment",
      "members/no.privotra.festival.ui.social.InstagramFragment",
      "members/no.privotra.festival.ui.map.FestivalMapFragment",
  };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
  };

  public MainActivity$Module$$ModuleAdapter() {
    super(MainActivity.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, MainActivity.Module module) {
    // The key string, qualifier included, must match what consumers request, or the Context
    // binding is not found.
    map.contributeProvidesBinding("@no.privotra.festival.ui.Activity()/android.content.Context", new ContextProvidesAdapter(module));
  }

  public static final class ContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final MainActivity.Module module;

    public ContextProvidesAdapter(MainActivity.Module module) {
      // Not a singleton, so get calls context on every request.
      super("@no.privotra.festival.ui.Activity()/android.content.Context", false, "no.privotra.festival.ui.MainActivity.Module", "context");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      return module.context();
    }
  }
}
