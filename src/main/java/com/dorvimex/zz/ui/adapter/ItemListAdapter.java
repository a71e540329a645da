/*
 * BaseAdapter that maps a list of ReportReason entries to RadioListItemView rows, each showing the
 * reason's content. Clicks are sent from each row's own listener rather than through the list.
 */
package com.dorvimex.zz.ui.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.ui.itemview.RadioListItemView;

/**
 * Report reasons as rows of a list dialog. A tapped row goes to the item click listener with its
 * position and the reason's id, which the listeners use as the report id.
 */
public class ItemListAdapter extends BaseAdapter {

	private Context context;
	private List<ReportReason> items;
	private AdapterView.OnItemClickListener itemClickListener;

	public ItemListAdapter(Context context, List<ReportReason> items) {
		this.context = context;
		this.items = items;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike EmojiAdapter, the id is the reason's own id, so listeners receive that id instead
		// of the position.
		return items.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		RadioListItemView itemView;
		if (convertView == null) {
			itemView = new RadioListItemView(context);
		} else {
			// Recycled rows are cast to RadioListItemView, so only rows made here may come back as
			// convertView.
			itemView = (RadioListItemView) convertView;
		}
		itemView.nameText.setText(items.get(position).getContent());
		// Re-attached on each bind so that it captures the row's current position. getItemId is
		// called when the row is clicked, so the id matches the list as it is at that moment.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick((AdapterView<?>) parent, v, position, getItemId(position));
				}
			}
		});
		return itemView;
	}
}
