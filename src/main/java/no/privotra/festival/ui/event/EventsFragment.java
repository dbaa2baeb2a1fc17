/*
 * Shows the festival program as a list, filtered by category or by starred events, and opens an
 * event's content or link when tapped. Each onStart subscribes to the event stream, and each
 * emission resets the category choices and rebuilds the list through applyFilters, sort and the
 * adapter's processEvents. The first time data arrives, it scrolls to the current time. Menu
 * actions change the shared filter state and rebuild from allItems, which always keeps the
 * unfiltered events. Subscriptions are disposed in onStop.
 */
package no.privotra.festival.ui.event;

import android.app.ListFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import no.privotra.festival.Injector;
import no.privotra.festival.bl.event.EventData;
import no.privotra.festival.bl.event.EventProvider;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.detail.DetailActivity;
import no.privotra.festival.ui.event.filters.CategoryFilter;
import no.privotra.festival.ui.event.filters.EventFilter;
import no.privotra.festival.ui.event.filters.StaredFilter;
import no.privotra.festival.ui.util.DefaultObserver;
import no.privotra.festival.ui.util.SubscriptionHelper;
import no.privotra.festival.ui.widget.CategoryPicker;
import no.privotra.festival.ui.widget.EmptyView;

public class EventsFragment extends ListFragment {

	/**
	 * Injected in onCreate before any other use.
	 */
	@Inject SubscriptionHelper subscriptionHelper;
    @Inject EventProvider eventProvider;
	@Inject EventsAdapter adapter;


    private EmptyView emptyView;
    /**
     * Stays null until the first emission arrives. It is then rebuilt on every emission with all
     * categories selected.
     */
    private Collection<CategoryItem> categories;

    private StaredFilter staredFilter = new StaredFilter();
    private CategoryFilter categoryFilter = new CategoryFilter();
    /**
     * The category filter is added once in onCreate. The star filter is added or removed from the
     * menu.
     */
    private ArrayList<EventFilter> activeFilters = new ArrayList<EventFilter>();
    /**
     * Holds the unfiltered events. populateList copies them into a new list before sorting, so
     * this list is never reordered.
     */
    private List<EventData> allItems = new ArrayList<EventData>();
    /**
     * Scrolling happens once for the fragment's life. The flag is kept across recreation through
     * the saved state.
     */
    private boolean shouldScrollToToday = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            shouldScrollToToday = savedInstanceState.getBoolean("shouldScrollToToday");
        }

        Injector.from(this).inject(this);
        setHasOptionsMenu(true);

        activeFilters.add(categoryFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_events, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before onStart, which shows the loading state on this view.
        emptyView = (EmptyView) getListView().getEmptyView();

        setListAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        EasyTracker.getTracker().sendView("Program");

        emptyView.displayLoading();

        subscriptionHelper.subscribe(eventProvider.event(), new DefaultObserver<EventData[]>() {
			@Override 
			public void onNext(EventData[] eventData) {
                // Switches the placeholder from loading to empty; it appears only if the filtered
                // list has no rows.
                emptyView.displayEmpty();
                allItems = Arrays.asList(eventData);

                categories = getCategories();

                updateFilters(categories);
                populateList(allItems);
                // Runs after populateList, so the adapter's position map already matches the new
                // rows.
                scrollToToday();
			}

            private Collection<CategoryItem> getCategories() {
                // Keyed by category name, so each name appears once. If events share a name with
                // different colors, the last event's color wins.
                HashMap<String, CategoryItem> foundCategories = new HashMap<String, CategoryItem>();
                for (EventData item : allItems) {
                    foundCategories.put(item.category, new CategoryItem(item.category, item.color, true));
                }
                return new ArrayList<CategoryItem>(foundCategories.values());
            }

            private void scrollToToday() {
                if (shouldScrollToToday) {
                    shouldScrollToToday = false;
                    int scrollIndex = adapter.getDateToIndex().indexForDate(Calendar.getInstance());
                    getListView().setSelection(scrollIndex);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                emptyView.displayError(e);
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        subscriptionHelper.dispose();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.event, menu);
        menu.findItem(R.id.menu_star).setIcon(activeFilters.contains(staredFilter) ?
                R.drawable.star_ab_selected : R.drawable.star_ab_default);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filter:
                CategoryPicker.display(getListView(), categories, new CategoryPicker.Listener<CategoryItem>() {
                    @Override
                    public void onItemsSelected(Collection<CategoryItem> items) {
                        // Compares by identity, relying on the picker returning the same objects
                        // it was given.
                        for (CategoryItem category : categories) {
                            category.selected = false;
                            for (CategoryItem item : items) {
                                if (category == item) {
                                    category.selected = true;
                                }
                            }
                        }
                        updateFilters(items);
                    }
                });
                return true;

            case R.id.menu_star:
                if (activeFilters.contains(staredFilter)) {
                    activeFilters.remove(staredFilter);
                } else {
                    activeFilters.add(staredFilter);
                }
                populateList(allItems);
                // Rebuilds the menu so onCreateOptionsMenu picks the star icon that matches the
                // new filter state.
                getActivity().invalidateOptionsMenu();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void updateFilters(Collection<CategoryItem> items) {
        HashSet<String> selectedCategories = new HashSet<String>();
        for (CategoryItem categoryItem : items) {
            selectedCategories.add(categoryItem.getCategory());
        }
        categoryFilter.setCategories(selectedCategories);
        populateList(allItems);
    }

    private void populateList(List<EventData> list) {
        list = applyFilters(list);

        // EventData must be Comparable. The adapter's day headers and the scroll-position lookup
        // both need this order by start time.
        Collections.sort(list);

        adapter.processEvents(list);
    }


    private List<EventData> applyFilters(List<EventData> list) {
        ArrayList<EventData> included = new ArrayList<EventData>();


        List<EventFilter> currentActiveFilters = currentActiveFilters();

        // An event is kept only if no active filter rejects it. With no active filters, every
        // event is kept.
        for (EventData event : list) {
            boolean include = true;
            for (EventFilter filter : currentActiveFilters) {
                if (filter.filterOutEvent(event)) {
                    include = false;
                }
            }
            if (include) {
                included.add(event);
            }
        }

        return included;
    }

    private List<EventFilter> currentActiveFilters() {
        // While the star filter is on, it is the only filter applied and the category choice is
        // ignored. The category choice comes back when the star filter is turned off.
        if (activeFilters.contains(staredFilter)) {
            ArrayList<EventFilter> list = new ArrayList<EventFilter>();
            list.add(staredFilter);
            return list;
        } else {
            return activeFilters;
        }
    }


    private class CategoryItem implements CategoryPicker.CategoryPickerItem {

        private String category;
        private String color;
        private boolean selected;

        private CategoryItem(String category, String color, boolean selected) {
            this.category = category;
            this.color = color;
            this.selected = selected;
        }

        @Override
        public String getCategory() {
            return category;
        }

        @Override
        public String getColor() {
            return color;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("shouldScrollToToday", shouldScrollToToday);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Header rows are disabled in the adapter, so clicks arrive here only for entry rows.
        EventData event = ((EventsAdapter.EntryItem) adapter.getItem(position)).getEntry();

        // Inline content takes priority over the details link. With neither, the click does
        // nothing.
        if (event.hasContent()) {
            startActivity(DetailActivity.intent(getActivity(), event.title, event.content));
        } else if (event.hasDetailsUrl()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(event.detailsUrl));
            startActivity(i);
        }

    }
}
