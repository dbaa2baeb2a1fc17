/*
 * Supplies the event list from a file cache and from the HTTP API, and keeps a per-id favourite
 * map that marks every array it emits. event() builds a cache read and a network call and passes
 * both to RxUtils.localRemoteMerge. The cache read also loads the favourites from the database
 * into favCache. The network result is trimmed and then written back to the cache. setFavorite
 * updates favCache, the database and the server, while isFavorite reads favCache, so both see
 * stored favourites only after event()'s cache step has run.
 */
package no.privotra.festival.bl.event;

import com.google.gson.Gson;
import com.parse.ParseInstallation;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import no.privotra.festival.bl.http_api.HttpApi;
import no.privotra.festival.bl.util.DatabaseHelper;
import no.privotra.festival.bl.util.FileCache;
import no.privotra.festival.bl.util.RxUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

@Singleton public class EventProvider {
  private HttpApi httpApi;
  private Gson gson;
  private FileCache fileCache;
  private DatabaseHelper databaseHelper;
  /**
   * Starts as the immutable empty map, so isFavorite returns false for every id until the cache
   * step replaces it.
   */
  private Map<String, Boolean> favCache = Collections.emptyMap();

  @Inject public EventProvider(HttpApi httpApi, Gson gson, FileCache fileCache, DatabaseHelper databaseHelper) {
    this.httpApi = httpApi;
    this.gson = gson;
    this.fileCache = fileCache;
    this.databaseHelper = databaseHelper;
  }

  public Observable<EventData[]> event() {
    Observable<EventData[]> cacheCall =
        RxUtils.singleAction(new Callable<EventData[]>() {
          @Override public EventData[] call() throws Exception {
            favCache = databaseHelper.getFavoritesHashMap();
            return gson.fromJson(fileCache.get("event"), EventData[].class);
          }
        });

    Observable<EventData[]> httpCall =
        httpApi.event()
            .map(FIX_UNTRIMMED_API_RESULT)
            .doOnNext(new Action1<EventData[]>() {
              @Override public void call(EventData[] eventData) {
                // Stores the already trimmed array, so later cache reads return trimmed values.
                fileCache.set("event", gson.toJson(eventData));
              }
            });

    return RxUtils.localRemoteMerge(cacheCall, httpCall)
        .map(new Func1<EventData[], EventData[]>() {
          @Override public EventData[] call(EventData[] eventDatas) {
            for (EventData eventData : eventDatas) {
              // Runs for arrays from both sources, so fresh network data also carries the locally
              // stored favourite flags.
              eventData.isFavorite = isFavorite(eventData);
            }
            return eventDatas;
          }
        });
  }


  public void setFavorite(EventData item, Boolean value) {
    Boolean lastValue = favCache.put(item.id, value);
    // The database and the server are skipped when put returned the same Boolean as value.
    if (lastValue == null || lastValue != value) {
      databaseHelper.setFavorite(item.id, value);

      // Falls back to "unknown" when Parse has no current installation or no installation id.
      String installationId = "unknown";
      ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();
      if (currentInstallation != null && currentInstallation.getInstallationId() != null) {
        installationId = currentInstallation.getInstallationId();
      }

      // Fire-and-forget: the returned observable is subscribed with no result or error handler.
      httpApi.eventStar(item.id, item.isFavorite, installationId).subscribe();
    }
  }

  public boolean isFavorite(EventData item) {
    Boolean value = favCache.get(item.id);
    return value == null ? false : value;
  }

  /**
  * Trims surrounding whitespace from the string fields of the API result.
  */
  private final Func1<EventData[], EventData[]> FIX_UNTRIMMED_API_RESULT =
      new Func1<EventData[], EventData[]>() {
        @Override public EventData[] call(EventData[] eventData) {
          // Trimming id matters because id is the key for favCache and the database.
          for (EventData data : eventData) {
            data.color = trim(data.color);
            data.category = trim(data.category);
            data.content = trim(data.content);
            data.detailsUrl = trim(data.detailsUrl);
            data.place = trim(data.place);
            data.id = trim(data.id);
            data.thumbnailUrl = trim(data.thumbnailUrl);
            data.title = trim(data.title);
          }
          return eventData;
        }

        private String trim(String string) {
          return string == null ? null : string.trim();
        }
      };
}
