/*
 * An immutable pair with fields t1 and t2. Outside this package it is built only through make,
 * because the constructor is package-private.
 */
package no.privotra.festival.bl.util;

public class Tuple {
  public static class _2<A, B> {
    public final A t1;
    public final B t2;

    _2(A t1, B t2) {
      this.t1 = t1;
      this.t2 = t2;
    }
  }

  public static <A, B> _2<A, B> make(A t1, B t2) {
    return new _2<>(t1, t2);
  }
}
