/*
 * Click handler that closes the item view's dialog and opens a text-input dialog built from
 * itemView.title, key and itemView.hint. The entered text goes to DialogResultCallback, which
 * forwards it to listener.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class DialogClickListener implements View.OnClickListener {
	final HomepageMyInfoItemView itemView;
	final String key;
	final HomepageMyInfoItemView.ItemListener listener;

	DialogClickListener(final HomepageMyInfoItemView itemView, final String key, final HomepageMyInfoItemView.ItemListener listener) {
		this.itemView = itemView;
		this.key = key;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissSafely(itemView.context, itemView.dialog);
		// title and hint are read when the click happens, so whatever the item view holds at that
		// moment is used.
		DialogHelper.createEditTextDialog(itemView.context, itemView.title, key, itemView.hint, new DialogResultCallback(this), false);
	}
}
