/*
 * Compound layout that inflates revise_phone_number_view into itself and exposes the phone input,
 * tips text and continue button as public fields for the owner to wire up. Both constructors lead
 * into the two-argument one, so the child views are bound as soon as construction returns.
 */
package com.dorvimex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;

public class EditPhoneNumView extends RelativeLayout {
	private Context context;
	private LayoutInflater inflater;

	public View rootView;

	public EditText phoneEditText;

	public TextView tipsView;

	public TextView continueButton;

	public EditPhoneNumView(Context context) {
		this(context, null);
	}

	public EditPhoneNumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initViews();
	}

	private void initViews() {
		// 根布局
		rootView = inflater.inflate(R.layout.revise_phone_number_view, this);
		// Because inflate was given this layout as its root, rootView is this layout itself, and
		// these lookups search the children just inflated into it.
		phoneEditText = (EditText) rootView.findViewById(R.id.edit_phone_view_edit);
		tipsView = (TextView) rootView.findViewById(R.id.edit_phone_view_tips);
		continueButton = (TextView) rootView.findViewById(R.id.edit_phone_view_continue_btn);
	}
}
