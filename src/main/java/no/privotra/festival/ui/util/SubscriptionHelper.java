/*
 * Gathers subscriptions in one CompositeSubscription and delivers each observable's results on the
 * Android main thread.
 */
package no.privotra.festival.ui.util;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Delivers results on the main thread and unsubscribes them all on dispose(); it can subscribe
 * again afterwards.
 */
public class SubscriptionHelper {
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  @Inject public SubscriptionHelper() {
  }

  public <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
    // observeOn moves only the delivery to the main thread; the thread the observable works on is
    // left to it.
    subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer));
  }

  public void dispose() {
    // clear() rather than unsubscribe() keeps the composite usable, so later subscribe calls are
    // still tracked.
    subscriptions.clear();
  }
}
