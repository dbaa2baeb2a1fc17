/*
 * Starts the app: on creation it reads the settings, initialises Parse with two of them and builds
 * the root object graph from Module. FestivalConfig must be set before Injector.init, because
 * httpApi and instagramApiRaw call FestivalConfig.getInstance() when they are first created.
 * Module supplies the application context, the display metrics, one shared Gson and OkHttpClient,
 * and Retrofit interfaces for the festival API and Instagram built on them.
 */
package no.privotra.festival;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.parse.Parse;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import javax.inject.Singleton;

import no.privotra.festival.bl.http_api.HttpApi;
import no.privotra.festival.bl.http_api.InstagramApiRaw;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class Festival extends Application {

  @Override public void onCreate() {
    super.onCreate();
    FestivalConfig config = FestivalConfig.init(this);
    Parse.initialize(this, config.getParseApplicationId(), config.getParseClientKey());
    Injector.init(new Module(this));
  }

  /**
   * The root graph: what the app's @Inject classes need that has no @Inject constructor.
   */
  @dagger.Module(library = true)
  public static class Module {
    private final Festival application;

    Module(Festival application) {
      this.application = application;
    }

    @Provides Context context() {
      // Returns the application itself, so the Context lives as long as the process and no
      // activity is kept alive through it.
      return application;
    }

    @Provides DisplayMetrics displayMetrics() {
      return application.getResources().getDisplayMetrics();
    }

    /**
     * The one date format the server sends and the cache stores.
     */
    @Provides @Singleton Gson gson() {
      // The pattern carries no zone or offset, so Gson reads and writes these times in the
      // device's default time zone.
      return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    }

    @Provides @Singleton OkHttpClient okHttpClient() {
      return new OkHttpClient();
    }

    @Provides @Singleton HttpApi httpApi(OkHttpClient client, Gson gson) {
      // Singleton, so the endpoint is read once; a changed setting only takes effect in a new
      // process.
      return restAdapter(FestivalConfig.getInstance().getApiEndpoint(), client, gson)
          .create(HttpApi.class);
    }

    @Provides @Singleton InstagramApiRaw instagramApiRaw(OkHttpClient client, Gson gson) {
      return restAdapter(FestivalConfig.getInstance().getInstagramEndpoint(), client, gson)
          .create(InstagramApiRaw.class);
    }

    private RestAdapter restAdapter(String endpoint, OkHttpClient client, Gson gson) {
      // Both APIs share the client and Gson passed in; only the endpoint differs.
      return new RestAdapter.Builder()
          .setEndpoint(endpoint)
          .setClient(new OkClient(client))
          .setConverter(new GsonConverter(gson))
          .build();
    }
  }
}
