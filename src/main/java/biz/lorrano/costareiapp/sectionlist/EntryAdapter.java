/*
 * Feeds a ListView with section headers and entries from one list of Item. Each row's layout is
 * chosen by isSection, and the item is cast to SectionItem or EntryItem to get its title. Every
 * Item must be one of those two classes, or the casts in getView throw.
 */
package biz.lorrano.costareiapp.sectionlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import biz.lorrano.costareiapp.R;

import java.util.ArrayList;

/**
 * Shows section rows (layout section) and entry rows (layout simplerow). Section rows are not
 * enabled, so only entries can be clicked.
 */
public class EntryAdapter extends ArrayAdapter<Item> {

	private final LayoutInflater mInflater;

	public EntryAdapter(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Sections get type 0 and entries type 1; the values must stay within 0 to 1 to match
		// getViewTypeCount.
		return getItem(position).isSection() ? 0 : 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !getItem(position).isSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = getItem(position);
		View row;
		if (item.isSection()) {
			// convertView is reused without checking its layout because getItemViewType makes the
			// list recycle a view only into a row of the same type.
			row = convertView != null ? convertView : mInflater.inflate(R.layout.section, parent, false);
			((TextView) row.findViewById(R.id.list_item_section_text)).setText(((SectionItem) item).getTitle());
		} else {
			row = convertView != null ? convertView : mInflater.inflate(R.layout.simplerow, parent, false);
			((TextView) row.findViewById(R.id.rowTextView)).setText(((EntryItem) item).getTitle());
		}
		return row;
	}
}
