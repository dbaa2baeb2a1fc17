/*
 * Shows a dialog with a multi-choice list of categories, checks each row from the item's
 * isSelected, and on OK hands the checked items to a Listener. display copies the input, and the
 * private constructor builds the view, adapter and dialog in one pass. The picker keeps no fields,
 * because all selection state lives in the ListView's checked positions. Dismissing the dialog
 * without OK never calls the listener.
 */
package no.privotra.festival.ui.widget;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.negusoft.holoaccent.dialog.AccentAlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import no.privotra.festival.herkules.R;

public class CategoryPicker<T extends CategoryPicker.CategoryPickerItem> {

    public interface CategoryPickerItem {
        String getCategory();

        boolean isSelected();

        String getColor();
    }

    public static <V extends CategoryPickerItem> CategoryPicker<V> display(View anchor, Collection<? extends V> items, final Listener<V> listener) {
        // The ArrayList copy gives the constructor indexed access, which the check-state loop
        // needs.
        return new CategoryPicker<>(anchor, new ArrayList<>(items), listener);
    }

    private CategoryPicker(View anchor, final List<? extends T> items, final Listener<T> listener) {
        final View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.view_category_picker, null);
        final ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Resource id 0 is never inflated, because getView inflates its own row layout. The
        // adapter's copy keeps adapter positions equal to indexes in items.
        final ArrayAdapter<T> adapter = new ArrayAdapter<T>(anchor.getContext(), 0, new ArrayList<T>(items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_category_picker, parent, false);
                }

                ((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).getCategory());

                return convertView;
            }
        };
        listView.setAdapter(adapter);

        // List view state setup
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            // This runs after setAdapter because setting an adapter clears any checked states set
            // before it.
            listView.setItemChecked(i, item.isSelected());
        }

        new AccentAlertDialog.Builder(view.getContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The array can hold false entries for rows that were unchecked, so every
                        // position is tested instead of iterating the array.
                        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
                        Collection<T> items = new ArrayList<>(checkedItems.size());
                        // Positions are walked in list order, so the selection keeps the input
                        // order. For example, with three items and rows 0 and 2 checked, the
                        // listener gets items 0 and 2.
                        for (int i = 0; i < listView.getCount(); i++) {
                            if (checkedItems.get(i)) {
                                items.add(adapter.getItem(i));
                            }
                        }

                        // This is also called when nothing is checked, with an empty collection.
                        listener.onItemsSelected(items);
                    }
                })
                .show();
    }

    public interface Listener<T> {
        void onItemsSelected(Collection<T> items);
    }
}
