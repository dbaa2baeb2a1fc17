/*
 * Turns a list of events already sorted by start time into list rows, with a date header row
 * before each festival day, and renders both kinds of row. processEvents rebuilds the rows and
 * records each event's row position by start time. getDateToIndex exposes those positions so the
 * list can scroll to the current time. Entry rows show the time or a full-day label, the place and
 * a thumbnail. A star button toggles the favorite flag and stores it through the event provider.
 */
package no.privotra.festival.ui.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import no.privotra.festival.bl.event.EventData;
import no.privotra.festival.bl.event.EventProvider;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.Activity;
import no.privotra.festival.ui.util.ListImageLoader;

public class EventsAdapter extends  BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private SimpleDateFormat df;
    private EventProvider eventProvider;
    private ListImageLoader listImageLoader;

    /**
     * Starts empty, so getCount is 0 until processEvents runs.
     */
    private List<Item> items = Collections.emptyList();

    /**
     * Maps start time in milliseconds to the row position, counting header rows. Keys are added in
     * the order processEvents receives the events.
     */
    private LinkedHashMap<Long, Integer> dateToIndexMap;

    @Inject
    public EventsAdapter(@Activity Context context, EventProvider eventProvider, ListImageLoader listImageLoader) {
        this.context = context;
        this.eventProvider = eventProvider;
        this.listImageLoader = listImageLoader;
        this.inflater = LayoutInflater.from(context);
        // 24-hour time with a dot, for example 21.30.
        this.df = new SimpleDateFormat("HH.mm");
        dateToIndexMap = new LinkedHashMap<Long, Integer>();
    }

    public void processEvents(List<EventData> events) {
        // The extra 10 slots leave room for header rows.
        items = new ArrayList<Item>(events.size() + 10);
        dateToIndexMap.clear();

        // The time of day comes from now, but the date is far in the past, so the first event
        // always starts after this boundary and gets a header.
        Calendar endOfLastDay = Calendar.getInstance();
        endOfLastDay.set(2000, 0, 1);

        SimpleDateFormat headerFormat = new SimpleDateFormat("EEEE d. MMM");

        int i = 0;

        for (EventData event : events) {

            Calendar start = Calendar.getInstance();
            start.setTime(event.startTime);

            // A new header is added only when the event starts strictly after the current day's
            // boundary, which is 04:00 the next morning. Example: Friday 20:00 adds a Friday
            // header and a Saturday 04:00 boundary. Saturday 01:30 stays under Friday, and
            // Saturday 12:00 adds a Saturday header.
            if (start.compareTo(endOfLastDay) > 0) {

                items.add(new HeaderItem(headerFormat.format(start.getTime())));

                endOfLastDay = (Calendar) start.clone();
                endOfLastDay.set(Calendar.HOUR_OF_DAY, 4);
                endOfLastDay.set(Calendar.MINUTE, 0);
                endOfLastDay.set(Calendar.SECOND, 0);
                endOfLastDay.set(Calendar.MILLISECOND, 0);
                endOfLastDay.add(Calendar.DAY_OF_MONTH, 1);

                // The header took position i, so the entry moves one row down.
                i++;
            }

            items.add(new EntryItem(event));

            // If two events share a start time, the later one's position replaces the earlier one.
            // The key keeps its original place in the iteration order.
            dateToIndexMap.put(event.startTime.getTime(), i);


            i++;

        }

        this.notifyDataSetChanged();

    }

    public CalendarToIndex getDateToIndex() {
        // Wraps the live map rather than a copy, so a later processEvents call changes what this
        // object returns.
        return new CalendarToIndex(dateToIndexMap);
    }

    //--- BaseAdapter methods

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal of HEADER is 0 and of ITEM is 1, matching the count from getViewTypeCount.
        // This way the list recycles a view only into a row of the same kind.
        return getItemViewTypeEnum(position).ordinal();
    }

    public ViewType getItemViewTypeEnum(int position) {
        return getItem(position).isHeader() ? ViewType.HEADER : ViewType.ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be clicked. The fragment's click handler casts every clicked item to
        // EntryItem.
        return getItemViewTypeEnum(position) != ViewType.HEADER;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Neither item class overrides hashCode, so ids are identity-based and change after every
        // rebuild.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        switch (getItemViewTypeEnum(position)) {
        case ITEM:
            v = getItemView(position, convertView, parent);
            break;
        case HEADER:
            v = getHeaderView(position, convertView, parent);
            break;
        default:
            throw new RuntimeException("unknown view type");
        }
        return v;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A recycled header view already carries its ViewHolder, in which only the title is set.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_event_header, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.title = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        HeaderItem header = (HeaderItem) getItem(position);
        vh.title.setText(header.getTitle());
        return convertView;
    }


    private View getItemView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_event, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.title = (TextView) convertView.findViewById(R.id.text1);
            vh.whenAndWhere = (TextView) convertView.findViewById(R.id.text2);
            vh.image = (ImageView) convertView.findViewById(R.id.image);

            vh.star = convertView.findViewById(R.id.favorite);


            convertView.setTag(vh);

        }

        ViewHolder vh = (ViewHolder) convertView.getTag();

        final EventData event = ((EntryItem)getItem(position)).getEntry();

        vh.title.setText(event.title);

        // Example: "21.30 Main stage", or only the time or full-day label when place is null.
        StringBuilder timeAndPlace = new StringBuilder(dateTag(event));
        String place = event.place;
        if (place != null) {
            timeAndPlace.append(" ").append(event.place);
        }

        vh.whenAndWhere.setText(timeAndPlace);


        vh.star.setActivated(event.isFavorite);
        // The listener is set again on each bind, so a recycled row toggles the event it currently
        // shows. It flips the in-memory flag, updates the star, then stores the choice.
        vh.star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.isFavorite = !event.isFavorite;
                v.setActivated(event.isFavorite);
                eventProvider.setFavorite(event, event.isFavorite);
            }
        });

        // The event icon is shown for the thumbnail while loading or when there is no URL,
        // depending on ListImageLoader.
        listImageLoader.load(R.drawable.ic_event, event.thumbnailUrl, vh.image);

        return convertView;
    }

    private String dateTag(EventData event) {

        // Full-day events show a string resource instead of a start time.
        return event.isFullDay ? context.getString(R.string.event_full_day) :
                df.format(event.startTime.getTime()) ;

    }




    private enum ViewType {HEADER, ITEM}

    public interface Item {
        boolean isHeader();
    }

    public class HeaderItem implements Item {

        private String title;

        public HeaderItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public boolean isHeader() {
            return true;
        }
    }

    public class EntryItem implements Item {

        private EventData entry;

        public EntryItem(EventData entry) {
            this.entry = entry;
        }

        public EventData getEntry() {
            return entry;
        }

        @Override
        public boolean isHeader() {
            return false;
        }
    }

    /**
     * Holds the looked-up child views of a row. For header rows only title is filled.
     */
    private class ViewHolder {
        TextView title;
        TextView whenAndWhere;
        ImageView image;
        View star;
    }

}
