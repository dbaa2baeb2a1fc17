/*
 * Serves the info list through RxUtils.cachedRemote under the file key "info". The copy saved by
 * the last successful call is emitted first, then the server's list, which replaces that copy.
 */
package no.privotra.festival.bl.info;

import com.google.gson.Gson;

import javax.inject.Inject;

import no.privotra.festival.bl.http_api.HttpApi;
import no.privotra.festival.bl.util.FileCache;
import no.privotra.festival.bl.util.RxUtils;

import rx.Observable;

public class InfoProvider {
  private HttpApi httpApi;
  private Gson gson;
  private FileCache fileCache;

  @Inject public InfoProvider(HttpApi httpApi, Gson gson, FileCache fileCache) {
    this.httpApi = httpApi;
    this.gson = gson;
    this.fileCache = fileCache;
  }

  /**
   * The cached list first, then the server's.
   */
  public Observable<InfoData[]> info() {
    return RxUtils.cachedRemote(fileCache, gson, "info", InfoData[].class, httpApi.info());
  }
}
