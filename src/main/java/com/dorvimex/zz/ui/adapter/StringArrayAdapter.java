/*
 * Shows a string array as a list of radio item views, one string per row; a null array acts as an
 * empty list.
 */
package com.dorvimex.zz.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvimex.zz.ui.itemview.RadioListItemView;

public class StringArrayAdapter extends BaseAdapter {

	private Context context;
	private String[] items = null;

	public StringArrayAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items[position];
	}

	@Override
	public long getItemId(int position) {
		// Out-of-range positions and a null array give id 0 instead of throwing.
		return position < 0 || items == null || position >= items.length ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		RadioListItemView itemView = null;
		if (convertView == null) {
			itemView = new RadioListItemView(context);
			convertView = itemView;
		} else {
			// Recycled views are cast directly, so the list must hand back only RadioListItemView
			// rows to this adapter.
			itemView = (RadioListItemView)convertView;
		}

		itemView.nameText.setText(items[position]);
		
		return convertView;
	}

}
