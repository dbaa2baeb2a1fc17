/*
 * Base observer whose onCompleted does nothing and whose onError logs under the tag
 * DefaultObserver; subclasses supply onNext.
 */
package no.privotra.festival.ui.util;

import android.util.Log;

import rx.Observer;

/**
 * An Observer that ignores completion and logs errors; subclasses handle onNext.
 */
public abstract class DefaultObserver<T> implements Observer<T> {
  @Override public void onCompleted() {
  }

  @Override public void onError(Throwable e) {
    Log.e("DefaultObserver", "Subscription failed", e);
  }
}
