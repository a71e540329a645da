/*
 * Styles a clickable text span and opens the register protocol page. The span is drawn in a fixed
 * color without underline, and a click opens the protocol URL from string resources with an
 * ACTION_VIEW intent.
 */
package com.dorvimex.app.ui.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;

import com.dorvimex.zz.R;
import com.dorvimex.zz.util.ToastUtil;

class SetNewUserInfoProtocolClickListener implements ToastUtil.SpanCallback {

	final SetNewUserInfoView view;

	SetNewUserInfoProtocolClickListener(SetNewUserInfoView view) {
		this.view = view;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setUnderlineText(false);
		// Setting the color on the paint here overrides the default link color for this span.
		tp.setColor(Color.parseColor("#53b4e6"));
	}

	@Override
	public void onClick() {
		Uri uri = Uri.parse(this.view.context.getString(R.string.register_protocol_url));
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		this.view.context.startActivity(it);
	}
}
