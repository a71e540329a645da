/*
 * Confirm handler that closes the view's current dialog and then opens a text-input dialog built
 * from key, value and hint. It hands itself to InfoTextCallback so the dialog's result can be tied
 * back to these stored fields and listener.
 */
package com.dorvimex.zz.ui.itemview;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;

class ConfirmClickListener implements View.OnClickListener {
	final HomepageMyInfoView view;
	final String key;
	final String value;
	final String hint;
	final HomepageMyInfoItemView.ItemListener listener;

	ConfirmClickListener(final HomepageMyInfoView view, final String key, final String value, final String hint, final HomepageMyInfoItemView.ItemListener listener) {
		this.view = view;
		this.key = key;
		this.value = value;
		this.hint = hint;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The current dialog is dismissed before the text-input dialog is created.
		DialogHelper.dismissSafely(view.context, view.dialog);
		DialogHelper.createEditTextDialog(view.context, key, value, hint, new InfoTextCallback(this), false);
	}
}
