/*
 * Inflates a single emoji cell layout into this RelativeLayout and exposes its text view; because
 * inflate returns the root, rootView is this item itself.
 */
package com.dorvimex.zz.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;

public class EmojiItemView extends RelativeLayout {

	private Context context;
	public View rootView;
	public TextView emojiView;

	public EmojiItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		rootView = inflate(context, R.layout.emoji_item, this);
		emojiView = (TextView) rootView.findViewById(R.id.emoji_item_emoji);
	}
}
