/*
 * Fetches recent Instagram images for the festival hashtag. The hashtag comes from
 * FestivalConfigProvider, and each hashtag it emits starts one request through InstagramApiRaw,
 * using the client id from FestivalConfig and the given tag-id bounds. The raw response body is
 * then read as UTF-8 text and parsed by InstagramImageResponse.fromJson.
 */
package no.privotra.festival.bl.http_api;

import java.io.IOException;

import javax.inject.Inject;

import no.privotra.festival.FestivalConfig;
import no.privotra.festival.bl.config.FestivalConfigProvider;
import no.privotra.festival.bl.exception.NetworkException;
import no.privotra.festival.bl.social.InstagramImageResponse;

import okio.Okio;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

public class InstagramApi {
  private InstagramApiRaw instagramApiRaw;
  private FestivalConfigProvider configProvider;

  @Inject
  public InstagramApi(InstagramApiRaw instagramApiRaw, FestivalConfigProvider configProvider) {
    this.instagramApiRaw = instagramApiRaw;
    this.configProvider = configProvider;
  }

  public Observable<InstagramImageResponse> images(final String minTagId, final String maxTagId) {
    return configProvider.instagramHashTag()
        .flatMap(new Func1<String, Observable<? extends InstagramImageResponse>>() {
          @Override
          public Observable<? extends InstagramImageResponse> call(String hashTag) {
            return instagramApiRaw
                .instagramImages(hashTag,
                  FestivalConfig.getInstance().getInstagramClientId(), minTagId, maxTagId)
                .map(new Func1<Response, InstagramImageResponse>() {
                  @Override public InstagramImageResponse call(Response response) {
                    // Reads the whole body into memory before parsing. An IOException is rethrown
                    // as NetworkException, and the map operator passes it to subscribers as an
                    // error.
                    try {
                      return InstagramImageResponse.fromJson(
                          Okio.buffer(Okio.source(response.getBody().in())).readUtf8());
                    } catch (IOException e) {
                      throw new NetworkException(e);
                    }
                  }
                });
          }
        });
  }
}
