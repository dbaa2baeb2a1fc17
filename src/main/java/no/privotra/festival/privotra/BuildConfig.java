package no.privotra.festival.privotra;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "no.privotra.festival.herkules";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavorHerkules";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "2.0b28";
}
