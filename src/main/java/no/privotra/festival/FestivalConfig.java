/*
 * Holds the string settings read once from the app's resources: the web API and Instagram
 * endpoints, the Instagram client id and the Parse keys. init builds the single instance from a
 * Context, and getInstance returns it afterwards. Before init has run, getInstance returns null.
 */
package no.privotra.festival;

import android.content.Context;

import no.privotra.festival.herkules.R;

/**
 * The app's settings, read from res/values/config.xml.
 */
public class FestivalConfig {
  /**
   * Static, so code outside the object graph can read settings; each init call replaces it.
   */
  private static FestivalConfig instance;

  private final String apiEndpoint;
  private final String instagramEndpoint;
  private final String instagramClientId;
  private final String parseApplicationId;
  private final String parseClientKey;

  /**
   * Reads every value up front; the getters then return these strings without touching resources.
   */
  private FestivalConfig(Context context) {
    apiEndpoint = context.getString(R.string.config_api_endpoint);
    instagramEndpoint = context.getString(R.string.config_instagram_endpoint);
    instagramClientId = context.getString(R.string.config_instagram_client_id);
    parseApplicationId = context.getString(R.string.config_parse_application_id);
    parseClientKey = context.getString(R.string.config_parse_client_key);
  }

  /**
   * Package-private, so only classes in this package, such as Festival, can set the instance.
   */
  static FestivalConfig init(Context context) {
    instance = new FestivalConfig(context);
    return instance;
  }

  public static FestivalConfig getInstance() {
    return instance;
  }

  public String getApiEndpoint() {
    return apiEndpoint;
  }

  public String getInstagramEndpoint() {
    return instagramEndpoint;
  }

  public String getInstagramClientId() {
    return instagramClientId;
  }

  public String getParseApplicationId() {
    return parseApplicationId;
  }

  public String getParseClientKey() {
    return parseClientKey;
  }
}
