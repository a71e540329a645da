/*
 * Receives text confirmed in the dialog opened by EditItemClickListener and forwards it to that
 * listener's onValueSelected; cancelling does nothing.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.dialog.DialogHelper;

class EditResultCallback implements DialogHelper.TextInputCallback {
	final EditItemClickListener parent;

	EditResultCallback(final EditItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm(String text) {
		// The listener is read from the parent at confirm time and may be null.
		if (parent.listener != null) {
			parent.listener.onValueSelected(text);
		}
	}

	@Override
	public void onCancel() {
		// 无需处理
	}
}
