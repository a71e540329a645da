/*
 * Click handler for an editable info item that picks the editor by type. Types 3 and 1 show a
 * selection dialog for the profile's home locations or occupations. Any other type opens a
 * free-text dialog, and EditResultCallback forwards its text to listener.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import com.dorvimex.zz.R;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.dialog.DialogHelper;

class EditItemClickListener implements View.OnClickListener {
	final HomepageMyInfoItemView itemView;
	final int type;
	final String key;
	final HomepageMyInfoItemView.ItemListener listener;

	EditItemClickListener(final HomepageMyInfoItemView itemView, final int type, final String key, final HomepageMyInfoItemView.ItemListener listener) {
		this.itemView = itemView;
		this.type = type;
		this.key = key;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Clicks flagged by isRapidClick(300) are ignored, as are clicks while there is no session
		// or no user info.
		if (!itemView.isRapidClick(300) && MainApp.getInstance().getUserSession() != null && MainApp.getInstance().getUserSession().getUserInfo() != null) {
			// Types 3 and 1 need the profile for their option lists, so a missing profile drops
			// the click.
			if ((type == 3 || type == 1) && MainApp.getInstance().getUserSession().getUserProfile() == null) {
				return;
			}
			if (type == 3) {
				// options and title are stored on the item view before showSelectDialog is called.
				itemView.options = MainApp.getInstance().getUserSession().getUserProfile().getHomeLocations();
				itemView.title = itemView.context.getString(R.string.homepage_my_info_homelocation_edit_title);
				itemView.showSelectDialog(key, listener);
			} else if (type == 1) {
				itemView.options = MainApp.getInstance().getUserSession().getUserProfile().getOccupations();
				itemView.title = itemView.context.getString(R.string.homepage_my_info_occupation_title);
				itemView.showSelectDialog(key, listener);
			} else {
				// Other types use whatever title and hint the item view already holds.
				DialogHelper.createEditTextDialog(itemView.context, itemView.title, key, itemView.hint, new EditResultCallback(this), true);
			}
		}
	}
}
