/*
 * Reads the app config array from the server and pulls one field out of each entry. Both public
 * methods go through values, which flattens the array into single entries, maps each entry to the
 * chosen field and drops null or empty strings. Several entries can each contribute a value, and
 * entries without the field are skipped.
 */
package no.privotra.festival.bl.config;

import javax.inject.Inject;

import no.privotra.festival.bl.http_api.HttpApi;

import rx.Observable;
import rx.functions.Func1;

/**
 * The festival's client settings from the web API.
 */
public class FestivalConfigProvider {
  private HttpApi httpApi;

  @Inject public FestivalConfigProvider(HttpApi httpApi) {
    this.httpApi = httpApi;
  }

  /**
   * Emits each configured hashtag.
   */
  public Observable<String> instagramHashTag() {
    return values(new Func1<FestivalConfigData, String>() {
      @Override public String call(FestivalConfigData data) {
        return data.instagramHashTag;
      }
    });
  }

  /**
   * Emits each configured map file URL.
   */
  public Observable<String> kmlUrl() {
    return values(new Func1<FestivalConfigData, String>() {
      @Override public String call(FestivalConfigData data) {
        return data.kmlUrl;
      }
    });
  }

  private Observable<String> values(Func1<FestivalConfigData, String> field) {
    return httpApi.appConfig()
        .flatMap(new Func1<FestivalConfigData[], Observable<FestivalConfigData>>() {
          @Override public Observable<FestivalConfigData> call(FestivalConfigData[] data) {
            // An empty array completes without emitting anything.
            return Observable.from(data);
          }
        })
        .map(field)
        .filter(new Func1<String, Boolean>() {
          @Override public Boolean call(String value) {
            // For entries {tag "a"}, {tag ""} and {kml only}, instagramHashTag emits just "a".
            return value != null && value.length() > 0;
          }
        });
  }
}
