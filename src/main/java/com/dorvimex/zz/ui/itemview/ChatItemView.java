/*
 * Inflates one chat bubble layout into this LinearLayout and exposes every child as a public field
 * for outside code to fill. A single layout holds a row for a date or system tip, plus a left and
 * a right bubble group, each with text, image and voice sub-views. The class sets no content
 * itself apart from the loading drawable, so whoever uses it decides which groups are visible and
 * what they show.
 */
package com.dorvimex.zz.ui.itemview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.view.widget.RotateView;

public class ChatItemView extends LinearLayout {

	private LayoutInflater inflater;
	private Context context;
	private Resources resources;

	/**
	 * Passes null attributes through to the two-argument constructor.
	 */
	public ChatItemView(Context context) {
		this(context, null);
	}

	public ChatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The inflater must exist before initViews runs, since initViews inflates through it.
		inflater = LayoutInflater.from(this.context);
		initViews();
	}

	/**
	 * Public handles to the inflated children; the left group has two image captions, while the
	 * right group adds an image loading spinner and a resend icon.
	 */
	public LinearLayout itemRoot;
	public LinearLayout contentRoot;
	public RelativeLayout sysTipsLayout;
	public ImageView tipsLogo;
	public TextView dateOrSysMsg;
	public RelativeLayout leftLayout;
	public ImageView leftPhoto;
	public RelativeLayout leftContent;
	public TextView leftMsg;
	public RelativeLayout leftImageLayout;
	public ImageView leftImage;
	public TextView leftImageTxt1;
	public TextView leftImageTxt2;
	public RelativeLayout leftVoiceLayout;
	public ImageView leftVoiceImage;
	public TextView leftVoiceTxt;
	public RelativeLayout rightLayout;
	public ImageView rightPhoto;
	public RelativeLayout rightContent;
	public TextView rightMsg;
	public RelativeLayout rightImageLayout;
	public ImageView rightImage;
	public RotateView rightImageLoading;
	public RelativeLayout rightVoiceLayout;
	public ImageView rightVoiceImage;
	public TextView rightVoiceTxt;
	public ImageView rightResend;

	private void initViews() {
		// With this view passed as root, inflate attaches the bubble layout to it and returns the
		// root itself, so itemRoot is this ChatItemView and the LinearLayout cast holds.
		itemRoot = (LinearLayout) inflater.inflate(R.layout.chat_bubble_item, this);
		contentRoot = (LinearLayout) itemRoot.findViewById(R.id.chat_item_root);
		sysTipsLayout = (RelativeLayout) itemRoot.findViewById(R.id.chat_item_sys_tips);
		tipsLogo = (ImageView) itemRoot.findViewById(R.id.chat_item_tips_logo);
		dateOrSysMsg = (TextView) itemRoot.findViewById(R.id.chat_item_date_or_sys_msg);
		leftLayout = (RelativeLayout) itemRoot.findViewById(R.id.chat_item_left);
		leftPhoto = (ImageView) itemRoot.findViewById(R.id.chat_item_left_photo);
		leftContent = (RelativeLayout) itemRoot.findViewById(R.id.chat_item_left_cnt);
		leftMsg = (TextView) itemRoot.findViewById(R.id.chat_item_left_msg);
		leftImageLayout= (RelativeLayout) itemRoot.findViewById(R.id.chat_item_left_img_layout);
		leftImage = (ImageView) itemRoot.findViewById(R.id.chat_item_left_img);
		leftImageTxt1 = (TextView) itemRoot.findViewById(R.id.chat_item_left_img_txt_1);
		leftImageTxt2 = (TextView) itemRoot.findViewById(R.id.chat_item_left_img_txt_2);
		leftVoiceLayout = (RelativeLayout) itemRoot.findViewById(R.id.chat_item_left_voice);
		leftVoiceImage = (ImageView) itemRoot.findViewById(R.id.chat_item_left_voice_img);
		leftVoiceTxt = (TextView) itemRoot.findViewById(R.id.chat_item_left_voice_txt);
		rightLayout = (RelativeLayout) itemRoot.findViewById(R.id.chat_item_right);
		rightPhoto = (ImageView) itemRoot.findViewById(R.id.chat_item_right_photo);
		rightContent = (RelativeLayout) itemRoot.findViewById(R.id.chat_item_right_cnt);
		rightMsg = (TextView) itemRoot.findViewById(R.id.chat_item_right_msg);
		rightImageLayout= (RelativeLayout) itemRoot.findViewById(R.id.chat_item_right_img_layout);
		rightImage = (ImageView) itemRoot.findViewById(R.id.chat_item_right_img);
		rightImageLoading = (RotateView) itemRoot.findViewById(R.id.chat_item_right_img_loading);
		// The loading spinner gets its drawable once here; nothing in this class shows, hides or
		// starts it.
		rightImageLoading.setImageResource(R.drawable.loading);
		rightVoiceLayout = (RelativeLayout) itemRoot.findViewById(R.id.chat_item_right_voice);
		rightVoiceImage = (ImageView) itemRoot.findViewById(R.id.chat_item_right_voice_img);
		rightVoiceTxt = (TextView) itemRoot.findViewById(R.id.chat_item_right_voice_txt);
		rightResend = (ImageView) itemRoot.findViewById(R.id.chat_item_right_resend);
	}

}
