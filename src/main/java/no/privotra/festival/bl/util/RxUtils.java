/*
 * Combines a local source with a remote one. cachedRemote reads the cached JSON on an IO thread,
 * emits it first and then the server's result, writing each server result back to the cache.
 * localRemoteMerge waits for the whole local stream to finish before it subscribes to the remote
 * one.
 */
package no.privotra.festival.bl.util;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxUtils {

  /**
   * The callable's one result, computed off the main thread; its exception goes to onError.
   */
  public static <T> Observable<T> singleAction(Callable<T> callable) {
    return Observable.fromCallable(callable).subscribeOn(Schedulers.io());
  }

  /**
   * The local result first when there is one, then the remote one. An empty or failed local call
   * does not stop the remote; a failed remote call only reaches onError when nothing local came.
   */
  public static <T> Observable<T> localRemoteMerge(Observable<T> local, final Observable<T> remote) {
    return local
        .filter(new Func1<T, Boolean>() {
          @Override public Boolean call(T value) {
            return value != null;
          }
        })
        .onErrorResumeNext(Observable.<T>empty())
        .toList()
        .flatMap(new Func1<List<T>, Observable<T>>() {
          @Override public Observable<T> call(List<T> cached) {
            Observable<T> fresh =
                cached.isEmpty() ? remote : remote.onErrorResumeNext(Observable.<T>empty());
            return Observable.from(cached).concatWith(fresh);
          }
        });
  }

  /**
   * localRemoteMerge of the JSON cached under key and the remote call, whose results are cached.
   */
  public static <T> Observable<T> cachedRemote(final FileCache fileCache, final Gson gson,
      final String key, final Class<T> type, Observable<T> remote) {
    return localRemoteMerge(
        singleAction(new Callable<T>() {
          @Override public T call() throws Exception {
            return gson.fromJson(fileCache.get(key), type);
          }
        }),
        remote.doOnNext(new Action1<T>() {
          @Override public void call(T value) {
            // Runs before the subscriber sees the value; a thrown write error goes to onError
            // instead.
            fileCache.set(key, gson.toJson(value));
          }
        }));
  }
}
