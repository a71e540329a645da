/*
 * Click handler that only dismisses the item view's dialog through DialogHelper.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class DismissClickListener implements View.OnClickListener {
	final HomepageMyInfoItemView itemView;

	DismissClickListener(final HomepageMyInfoItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissSafely(itemView.context, itemView.dialog);
	}
}
