/*
 * Decides whether to ask for the festival password and submits it, keeping success as one flag in
 * private SharedPreferences. needPassword answers false at once when the flag is set; otherwise it
 * asks the server. login sets the flag on any successful response and maps only a 401 to false, so
 * a needPassword call after a good login skips the network.
 */
package no.privotra.festival.bl.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import javax.inject.Inject;

import no.privotra.festival.bl.exception.NetworkException;
import no.privotra.festival.bl.http_api.HttpApi;

import okio.Okio;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * The festival's password: asked until this device has entered it once.
 */
public class AuthProvider {
  private static final String LOGGED_IN = "loggedIn";

  private HttpApi httpApi;
  private SharedPreferences preferences;

  @Inject public AuthProvider(HttpApi httpApi, Context context) {
    this.httpApi = httpApi;
    // File named "auth", private to this app; the flag survives restarts until app data is
    // cleared.
    this.preferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
  }

  /**
   * Emits true when the server has a password (its body says "true") that this device has not
   * entered yet.
   */
  public Observable<Boolean> needPassword() {
    // Once logged in, no request is made at all.
    if (preferences.getBoolean(LOGGED_IN, false)) {
      return Observable.just(false);
    }
    return httpApi.hasPassword().map(new Func1<Response, Boolean>() {
      @Override public Boolean call(Response response) {
        try {
          // The whole body is read as UTF-8 and trimmed. parseBoolean ignores case and gives false
          // for anything but "true": " TRUE\n" gives true, "1" gives false.
          return Boolean.parseBoolean(
              Okio.buffer(Okio.source(response.getBody().in())).readUtf8().trim());
        } catch (IOException e) {
          throw new NetworkException(e);
        }
      }
    });
  }

  /**
   * Emits true when the server accepts the password, remembering it; false when it refuses it (401).
   */
  public Observable<Boolean> login(String password) {
    return httpApi.login(password)
        .map(new Func1<Response, Boolean>() {
          @Override public Boolean call(Response response) {
            // apply writes in the background, but the in-memory value changes at once, so a
            // needPassword call right after sees it.
            preferences.edit().putBoolean(LOGGED_IN, true).apply();
            return true;
          }
        })
        .onErrorResumeNext(new Func1<Throwable, Observable<Boolean>>() {
          @Override public Observable<Boolean> call(Throwable e) {
            // A network failure carries no response, so it is passed on as an error rather than
            // treated as a wrong password.
            boolean refused = e instanceof RetrofitError && ((RetrofitError) e).getResponse() != null
                && ((RetrofitError) e).getResponse().getStatus() == 401;
            return refused ? Observable.just(false) : Observable.<Boolean>error(e);
          }
        });
  }
}
