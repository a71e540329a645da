/*
 * BaseAdapter over a fixed array of emoji strings, with one EmojiItemView cell each in a grid.
 * Clicks are sent from each cell's own listener instead of through the grid's item clicks.
 */
package com.dorvimex.zz.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorvimex.zz.ui.itemview.EmojiItemView;

/**
 * Emoji grid of the chat input: one EmojiItemView cell per emoji. A tapped cell goes to the item
 * click listener, which reads the emoji from the cell.
 */
public class EmojiAdapter extends BaseAdapter {

	private String[] emojis;
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;

	public EmojiAdapter(String[] emojis, Context context) {
		this.emojis = emojis;
		this.context = context;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the grid asks for no items.
		return emojis == null ? 0 : emojis.length;
	}

	@Override
	public Object getItem(int position) {
		return emojis[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, and the click below passes the position for both the
		// position and the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A recycled view is cast to EmojiItemView, so the grid must only hand back cells made
		// here.
		EmojiItemView cell = convertView == null ? new EmojiItemView(context, null) : (EmojiItemView) convertView;
		cell.emojiView.setText(emojis[position]);
		// A new listener is attached on every bind so that it captures this call's position and
		// replaces the one from the cell's earlier position.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick((AdapterView<?>) parent, v, position, position);
				}
			}
		});
		return cell;
	}
}
