/*
 * Keeps the IOException as the cause and reuses its message, so the first failure's trace stays
 * readable.
 */
package no.privotra.festival.bl.exception;

import java.io.IOException;

/**
 * An IOException carried unchecked, so it reaches a subscriber's onError.
 */
public class NetworkException extends RuntimeException {
  public NetworkException(IOException cause) {
    super(cause.getMessage(), cause);
  }
}
