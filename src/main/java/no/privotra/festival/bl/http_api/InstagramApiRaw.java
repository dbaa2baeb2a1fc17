/*
 * Retrofit interface for the recent-media-by-tag endpoint; it returns the body as a raw Response
 * so that InstagramApi can parse it.
 */
package no.privotra.festival.bl.http_api;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface InstagramApiRaw {
  @GET("/tags/{tag}/media/recent")
  Observable<Response> instagramImages(@Path("tag") String tag, @Query("client_id") String clientId,
      @Query("min_tag_id") String minTagId, @Query("max_tag_id") String maxTagId);
}
