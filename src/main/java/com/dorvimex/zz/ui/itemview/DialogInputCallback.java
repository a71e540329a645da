/*
 * Selection callback for the item view's choice dialog: it reports the chosen item to the
 * ItemListener, if one is set, and then dismisses itemView.dialog.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.dialog.DialogHelper;

class DialogInputCallback implements DialogHelper.ItemSelectCallback {
	final HomepageMyInfoItemView itemView;
	final HomepageMyInfoItemView.ItemListener listener;

	DialogInputCallback(final HomepageMyInfoItemView itemView, final HomepageMyInfoItemView.ItemListener listener) {
		this.itemView = itemView;
		this.listener = listener;
	}

	@Override
	public void onItemSelected(String item) {
		if (listener != null) {
			listener.onValueSelected(item);
		}
		// Runs after the listener call, and also when the listener is null.
		DialogHelper.dismissSafely(itemView.context, itemView.dialog);
	}
}
