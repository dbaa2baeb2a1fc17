/*
 * Holds this app's custom permission names as string constants, so code can refer to them by name.
 */
package no.privotra.festival.privotra;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "no.privotra.festival.herkules.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "no.privotra.festival.herkules.permission.MAPS_RECEIVE";
  }
}
