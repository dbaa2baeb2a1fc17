/*
 * Retrofit interface for the festival backend. Each method issues a GET and returns an Observable
 * of the parsed body, or of the raw Response for eventStar, login and hasPassword.
 */
package no.privotra.festival.bl.http_api;

import no.privotra.festival.bl.config.FestivalConfigData;
import no.privotra.festival.bl.event.EventData;
import no.privotra.festival.bl.info.InfoData;
import no.privotra.festival.bl.news.NewsData;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface HttpApi {
  @GET("/program") Observable<EventData[]> event();

  /**
   * The arguments become query parameters, e.g. eventStar("42", true, "abc") requests
   * /program/star?uid=42&star=true&device=abc.
   */
  @GET("/program/star") Observable<Response> eventStar(@Query("uid") String uid,
      @Query("star") boolean star, @Query("device") String device);

  @GET("/news") Observable<NewsData[]> news();

  @GET("/info") Observable<InfoData[]> info();

  @GET("/settings/client") Observable<FestivalConfigData[]> appConfig();

  @GET("/auth") Observable<Response> login(@Query("password") String password);

  @GET("/password") Observable<Response> hasPassword();
}
