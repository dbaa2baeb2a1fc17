/*
 * Binds InfoData items to list rows, each showing the item's title and a thumbnail that
 * ListImageLoader loads into the row's image view, with the info icon passed in as well. Rows are
 * recycled: a layout is inflated only when no old view is handed in, and its child views are kept
 * in a tag holder so later binds skip the lookups.
 */
package no.privotra.festival.ui.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import no.privotra.festival.bl.info.InfoData;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.Activity;
import no.privotra.festival.ui.util.ListImageLoader;

public class InfoAdapter extends ArrayAdapter<InfoData> {
	private LayoutInflater inflater;
	private ListImageLoader listImageLoader;

	@Inject
	public InfoAdapter(@Activity Context context, ListImageLoader listImageLoader) {
		// The parent gets layout id 0 because rows never come from it; getView below inflates its
		// own layout.
		super(context, 0);
		this.listImageLoader = listImageLoader;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the hash of the item's id string, so two items whose ids hash alike share a
		// row id.
		return getItem(position).id.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_info, parent, false);
			ViewHolder vh = new ViewHolder();
			vh.title = (TextView) convertView.findViewById(R.id.text1);
			vh.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(vh);
		}

		ViewHolder vh = (ViewHolder) convertView.getTag();
		InfoData item = getItem(position);
		vh.title.setText(item.title);
		listImageLoader.load(R.drawable.ic_info, item.thumbnailUrl, vh.image);

		return convertView;
	}

	private class ViewHolder {
		TextView title;
		ImageView image;
	}
}
