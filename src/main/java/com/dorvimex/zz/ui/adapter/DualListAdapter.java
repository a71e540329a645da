/*
 * Shows interests as a checkable list and reports which ones are checked. The constructor copies
 * both lists, adds any selected interest that is not among the offered ones, and fills a
 * position-to-checked map. getView draws each row from that map and gives it a
 * MultiSelectClickListener that flips the row's entry. getSelectedItems reads the map back in
 * position order, and selected and offered interests are matched by name.
 */
package com.dorvimex.zz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.Interest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Multi-select list of interests. Check state is kept by position in a map owned by each
 * instance, so adapters built one after another do not share state.
 */
public class DualListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Own copy: the constructor adds the caller's elements here, so inserting missing selections
	 * leaves the caller's list unchanged.
	 */
	private List<Interest> items = new ArrayList<Interest>();
	private List<Interest> selectedItems = new ArrayList<Interest>();
	
	/**
	 * Must hold an entry for every position from 0 to getCount() - 1, because getView and
	 * getSelectedItems unbox the value for each position.
	 */
	private HashMap<Integer, Boolean> checkedStates;
	public DualListAdapter(Context c, List<Interest> itemList, List<Interest> selected) {
		items.clear();
		selectedItems.clear();
		if (itemList != null) items.addAll(itemList);
		if (selected != null) selectedItems.addAll(selected);
		this.context = c;
		
		checkedStates = new HashMap<Integer, Boolean>();
		
		initCheckedStates();
	}
	
	private void initCheckedStates() {
		// With no selection, every position is set unchecked.
		if (selectedItems != null && selectedItems.size() > 0) {
			
			for (int i = 0; i < selectedItems.size(); i++) {
				// A selected interest whose name is not offered is prepended as a new Interest
				// carrying only its name and type. Each goes to index 0, so offered A,B with
				// selected C,D become D,C,A,B.
				boolean none = true;
				for (int j = 0; j < items.size(); j++) {
					if (selectedItems.get(i).getName().equals(items.get(j).getName())) {
						none = false;
						break;
					}
				}
				if (none) {
					Interest d = new Interest();
					d.setName(selectedItems.get(i).getName());
					d.setType(selectedItems.get(i).getType());
					items.add(0, d);
				}
			}
			
			// Positions are assigned only after all insertions, so they match the final list. The
			// false written for each non-matching selection is overwritten by true on the first
			// match, so D,C,A,B with C,D selected maps to true,true,false,false.
			for (int j = 0; j < items.size(); j++) {
				for (int i = 0; i < selectedItems.size(); i++) {
					if (selectedItems.get(i).getName().equals(items.get(j).getName())) {
						getCheckedStates().put(j, true);
						break;
					}
					getCheckedStates().put(j, false);
				}
			}
		} else {
			for (int j = 0; j < items.size(); j++) {
				getCheckedStates().put(j, false);
			}
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Interest device = items.get(position);
		final String name = device.getName();

		ViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.multi_select_list_item, null);

			holder = new ViewHolder();

			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox1);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_device_name);
			holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.multi_select_list_item);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// Line breaks are removed and the ends trimmed for display only; the stored name is
		// unchanged.
		String clearName = name.replaceAll("\r|\n", "");
		holder.nameView.setText(clearName.trim());
		// A new listener is attached on each bind, so a recycled row toggles the position it now
		// shows.
		holder.itemLayout.setOnClickListener(new MultiSelectClickListener(this, position, holder));
		
		holder.checkBox.setChecked(getCheckedStates().get(position));
		
		return convertView;
	}
	
	class ViewHolder {
		TextView nameView;
		CheckBox checkBox;
		RelativeLayout itemLayout;
	}

	public HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	public void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
		this.checkedStates = checkedStates;
	}
	
	public List<Interest> getSelectedItems() {
		List<Interest> list = new ArrayList<Interest>();
		// Walks keys 0 through size - 1, so the result follows list order and relies on the keys
		// being contiguous positions.
		for (int i = 0; i < checkedStates.size(); i++) {
			boolean checked = checkedStates.get(i).booleanValue();
			if (checked) {
				list.add(items.get(i));
			}
		}
		return list;
	}
}
