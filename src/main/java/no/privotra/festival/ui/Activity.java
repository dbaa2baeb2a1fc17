package no.privotra.festival.ui;

import java.lang.annotation.Retention;

import javax.inject.Qualifier;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Qualifies the Context that is the current activity, not the application.
 */
@Qualifier @Retention(RUNTIME)
public @interface Activity {
}
