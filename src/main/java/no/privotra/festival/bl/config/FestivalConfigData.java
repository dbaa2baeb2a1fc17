/*
 * Plain Gson target; an absent field stays null.
 */
package no.privotra.festival.bl.config;

/**
 * One entry of the festival's client settings.
 */
public class FestivalConfigData {
  public String instagramHashTag;
  public String kmlUrl;
}
