/*
 * Registers Festival.Module's six provider methods with the Dagger object graph, each under the
 * fully qualified name of the type it returns. Context and DisplayMetrics are flagged
 * non-singleton, so their methods run on every request. Gson, OkHttpClient and the two Retrofit
 * interfaces are flagged singleton, so the graph keeps the first instance it gets. The two API
 * bindings are first linked to the OkHttpClient and Gson bindings and read both on each get(),
 * which is how httpApi and instagramApiRaw share one client and one Gson.
 */
package no.privotra.festival;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import no.privotra.festival.bl.http_api.HttpApi;
import no.privotra.festival.bl.http_api.InstagramApiRaw;

/**
 * Hand-written in the form of the generated adapters: one binding per @Provides method of
 * Festival.Module.
 */
public final class Festival$Module$$ModuleAdapter extends ModuleAdapter<Festival.Module> {
  /**
   * Module class name that every binding below reports as its source.
   */
  private static final String MODULE = "no.privotra.festival.Festival.Module";

  public Festival$Module$$ModuleAdapter() {
    // Empty injects, static-injection and include lists. The trailing true, true mark the module
    // complete and a library, as @dagger.Module(library = true) does on Festival.Module.
    super(Festival.Module.class, new String[0], new Class<?>[0], false, new Class<?>[0], true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, final Festival.Module module) {
    map.contributeProvidesBinding("android.content.Context",
        new ProvidesBinding<Context>("android.content.Context", false, MODULE, "context") {
          @Override public Context get() {
            return module.context();
          }
        });
    map.contributeProvidesBinding("android.util.DisplayMetrics",
        new ProvidesBinding<DisplayMetrics>("android.util.DisplayMetrics", false, MODULE, "displayMetrics") {
          @Override public DisplayMetrics get() {
            return module.displayMetrics();
          }
        });
    map.contributeProvidesBinding("com.google.gson.Gson",
        new ProvidesBinding<Gson>("com.google.gson.Gson", true, MODULE, "gson") {
          @Override public Gson get() {
            return module.gson();
          }
        });
    map.contributeProvidesBinding("com.squareup.okhttp.OkHttpClient",
        new ProvidesBinding<OkHttpClient>("com.squareup.okhttp.OkHttpClient", true, MODULE, "okHttpClient") {
          @Override public OkHttpClient get() {
            return module.okHttpClient();
          }
        });
    map.contributeProvidesBinding("no.privotra.festival.bl.http_api.HttpApi",
        new ClientBinding<HttpApi>("no.privotra.festival.bl.http_api.HttpApi", "httpApi") {
          @Override public HttpApi get() {
            return module.httpApi(client.get(), gson.get());
          }
        });
    map.contributeProvidesBinding("no.privotra.festival.bl.http_api.InstagramApiRaw",
        new ClientBinding<InstagramApiRaw>("no.privotra.festival.bl.http_api.InstagramApiRaw", "instagramApiRaw") {
          @Override public InstagramApiRaw get() {
            return module.instagramApiRaw(client.get(), gson.get());
          }
        });
  }

  /**
   * A singleton binding of a @Provides method that takes the OkHttpClient and the Gson.
   */
  private abstract static class ClientBinding<T> extends ProvidesBinding<T> {
    /**
     * Null until the linker has called attach, so get() must not run before linking.
     */
    Binding<OkHttpClient> client;
    Binding<Gson> gson;

    ClientBinding(String key, String method) {
      super(key, true, MODULE, method);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Festival.Module is passed as the requirer, so an unresolved key is reported against this
      // module.
      client = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", Festival.Module.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", Festival.Module.class, getClass().getClassLoader());
    }

    /**
     * Reports both inputs, so graph validation sees that httpApi and instagramApiRaw depend on
     * them.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(client);
      getBindings.add(gson);
    }
  }
}
