/*
 * Cancel handler for the item view's dialog: it asks the ItemListener to reset, when one is set,
 * and then dismisses itemView.dialog through DialogHelper.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class CancelClickListener implements View.OnClickListener {
	final HomepageMyInfoItemView itemView;
	final HomepageMyInfoItemView.ItemListener listener;

	CancelClickListener(final HomepageMyInfoItemView itemView, final HomepageMyInfoItemView.ItemListener listener) {
		this.itemView = itemView;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// A null listener only skips the reset; the dialog is still dismissed.
		if (listener != null) {
			listener.onReset();
		}
		DialogHelper.dismissSafely(itemView.context, itemView.dialog);
	}
}
