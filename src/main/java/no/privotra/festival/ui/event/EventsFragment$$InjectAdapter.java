package no.privotra.festival.ui.event;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.privotra.festival.bl.event.EventProvider;
import no.privotra.festival.ui.util.SubscriptionHelper;

/**
 * A {@code Binding<EventsFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Looks up relevant bindings when the binding is linked
 * <li>Reports its dependencies to allow Dagger to check for cycles
 * <li>Can inject {@code EventsFragment}'s {@code @Inject}-annotated fields
 * <li>Provides new, fully injected instances of {@code EventsFragment}.
 * </ul>
 */
public final class EventsFragment$$InjectAdapter extends Binding<EventsFragment>
    implements Provider<EventsFragment>, MembersInjector<EventsFragment> {
    private Binding<SubscriptionHelper> subscriptionHelper;
    private Binding<EventProvider> eventProvider;
    private Binding<EventsAdapter> adapter;

    public EventsFragment$$InjectAdapter() {
      // Arguments are the provide key, the members key, the singleton flag and the requesting
      // class; with the flag false, each get() builds a new fragment.
      super("no.privotra.festival.ui.event.EventsFragment", "members/no.privotra.festival.ui.event.EventsFragment", false, EventsFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependencies.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Keys are fully qualified type names and must match the keys those bindings are registered
      // under.
      subscriptionHelper = (Binding<SubscriptionHelper>) linker.requestBinding("no.privotra.festival.ui.util.SubscriptionHelper", EventsFragment.class, getClass().getClassLoader());
      eventProvider = (Binding<EventProvider>) linker.requestBinding("no.privotra.festival.bl.event.EventProvider", EventsFragment.class, getClass().getClassLoader());
      adapter = (Binding<EventsAdapter>) linker.requestBinding("no.privotra.festival.ui.event.EventsAdapter", EventsFragment.class, getClass().getClassLoader());
    }

    /**
     * Used internally to obtain dependency information, such as for cycle
     * detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only member dependencies are reported, since the fragment is built with its no-arg
      // constructor.
      injectMembersBindings.add(subscriptionHelper);
      injectMembersBindings.add(eventProvider);
      injectMembersBindings.add(adapter);
    }

    /**
     * Returns a fully-injected instance of EventsFragment.
     */
    @Override
    public EventsFragment get() {
      EventsFragment result = new EventsFragment();
      injectMembers(result);
      return result;
    }

    /**
     * Injects any {@code @Inject} annotated field dependencies.
     */
    @Override
    public void injectMembers(EventsFragment object) {
      // Assigns the fragment's package-visible fields directly, so names and types must match its
      // @Inject fields.
      object.subscriptionHelper = subscriptionHelper.get();
      object.eventProvider = eventProvider.get();
      object.adapter = adapter.get();
    }

}
