/*
 * Loads news the same way InfoProvider loads info, under the cache key "news", and looks up single
 * items in it. news(id) searches every list that the cached-then-remote stream emits, so a
 * subscriber can get the same item twice: once from the cache and once from the server.
 */
package no.privotra.festival.bl.news;

import com.google.gson.Gson;

import java.util.NoSuchElementException;

import javax.inject.Inject;

import no.privotra.festival.bl.http_api.HttpApi;
import no.privotra.festival.bl.util.FileCache;
import no.privotra.festival.bl.util.RxUtils;

import rx.Observable;
import rx.functions.Func1;

public class NewsProvider {
  private HttpApi httpApi;
  private Gson gson;
  private FileCache fileCache;

  @Inject public NewsProvider(HttpApi httpApi, Gson gson, FileCache fileCache) {
    this.httpApi = httpApi;
    this.gson = gson;
    this.fileCache = fileCache;
  }

  /**
   * The cached list first, then the server's.
   */
  public Observable<NewsData[]> news() {
    return RxUtils.cachedRemote(fileCache, gson, "news", NewsData[].class, httpApi.news());
  }

  /**
   * The item with the given id from each list; an unknown id ends in onError.
   */
  public Observable<NewsData> news(final String id) {
    return news().map(new Func1<NewsData[], NewsData>() {
      @Override public NewsData call(NewsData[] news) {
        for (NewsData item : news) {
          // Calling equals on the argument tolerates items with a null id; a null id argument
          // throws here.
          if (id.equals(item.id)) {
            return item;
          }
        }
        // Thrown inside map, so it reaches onError and ends the stream. If the cached list comes
        // first and lacks the id, the server's list is never searched.
        throw new NoSuchElementException("No news with id " + id);
      }
    });
  }
}
