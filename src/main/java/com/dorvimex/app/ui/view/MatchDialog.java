/*
 * Full-screen transparent dialog shown after a match, with both users' avatars, a tip naming the
 * other user, and share, exploration and send-message actions. The current user comes from the
 * constructor or setUsers, else from a Gson copy in preferences, else from the app session, which
 * is then stored back in preferences. Avatars load through ImageLoader, and each request is kept
 * in an ImageRequestHolder so dismissWithCallback can cancel them; results arrive in
 * MatchSuccessImageCallback, which checks each view's tag. Button clicks dismiss the dialog and
 * notify the VideoLivingActionCallback if one is set.
 */
package com.dorvimex.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.ActivityUtils;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.main.MainApp;

public class MatchDialog extends Dialog implements View.OnClickListener {

	private VideoLivingActionCallback listener;

	private View contentView;

	private TextView tipsText, shareText;

	private ImageView myselfImage, otherImage;

	private Button explorationButton, sendMsgButton;

	private UserInfo myUser, otherUser;

	Context context;

	/**
	 * Collects every avatar request this dialog starts so they can be cancelled together.
	 */
	private ImageRequestHolder imageLoader = new ImageRequestHolder();

	public MatchDialog(Context context) {
		super(context, R.style.fullscreen_transparent_dialog);
		this.context = context;
	}

	public MatchDialog(Context context, UserInfo myUser, UserInfo otherUser) {
		super(context, R.style.fullscreen_transparent_dialog);
		this.context = context;
		this.myUser = myUser;
		this.otherUser = otherUser;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// -1 is MATCH_PARENT, so the window and the content fill the screen in both directions.
		getWindow().setLayout(-1, -1);
	}

	private void initViews() {
		contentView = this.getLayoutInflater().inflate(
				R.layout.match_success_view, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
		contentView.setLayoutParams(layoutParams);
		setContentView(contentView, layoutParams);

		tipsText = (TextView) contentView.findViewById(R.id.match_success_view_tips);
		shareText = (TextView) contentView.findViewById(R.id.match_success_view_share);
		myselfImage = (ImageView) contentView.findViewById(R.id.match_success_view_myself);
		otherImage = (ImageView) contentView.findViewById(R.id.match_success_view_other);
		explorationButton = (Button) contentView.findViewById(R.id.match_success_view_exploration);
		sendMsgButton = (Button) contentView.findViewById(R.id.match_success_view_sendmsg);

		explorationButton.setOnClickListener(this);
		sendMsgButton.setOnClickListener(this);
		shareText.setOnClickListener(this);

		fillUserInfo();
	}

	private void fillUserInfo() {
		if (myUser != null) {
			// All three loadAvatar calls pass false for cropping, so MatchSuccessImageCallback
			// always sets these bitmaps uncropped.
			loadAvatar(myselfImage, myUser.getAvatar(), R.drawable.transparent_bg, false);
		} else {
			Gson mGson = new Gson();
			// When the stored string yields no object, fromJson returns null and the session
			// fallback runs.
			UserInfo myUserInfo = mGson.fromJson(
					PreferenceUtil.getString(context, "login_success_user_info", ""),
					UserInfo.class);
			if (myUserInfo == null) {
				if (MainApp.getInstance().getUserSession() != null
						&& MainApp.getInstance().getUserSession().getUserInfo() != null) {
					myUserInfo = MainApp.getInstance().getUserSession().getUserInfo();
				}
				// Whatever the session gave, including null, is serialised and stored under the
				// same key.
				String userJson = mGson.toJson(myUserInfo, UserInfo.class);
				PreferenceUtil.putString(context, "login_success_user_info", userJson);
			}
			if (myUserInfo != null) {
				loadAvatar(myselfImage, myUserInfo.getAvatar(), R.drawable.transparent_bg, false);
			}
		}

		if (otherUser != null) {
			loadAvatar(otherImage, otherUser.getAvatar(), R.drawable.transparent_bg, false);
			String text = context.getString(R.string.match_success_view_tips);
			// String.replace swaps every occurrence of the literal Ta for the nickname; a tip
			// without Ta is shown unchanged.
			text = text.replace("Ta", otherUser.getNickname());
			tipsText.setText(text);
		}
	}

	/**
	 * fillUserInfo writes into views made in initViews, so this must run after the dialog has been
	 * created.
	 */
	public void setUsers(UserInfo myjsr, UserInfo other) {
		myUser = myjsr;
		otherUser = other;
		fillUserInfo();
	}

	@Override
	public void onBackPressed() {
		// Back goes through dismissWithCallback, so pending avatar loads are cancelled as well as
		// the window closed.
		dismissWithCallback();
	}

	@Override
	public void onClick(View v) {
		// These branches call dismiss directly, so avatar requests are not cancelled the way they
		// are on back; send-message opens the chat with otherUser before dismissing.
		switch (v.getId()) {
		case R.id.match_success_view_share:
			this.dismiss();
			if (listener != null) {
				listener.onShare();
			}
			break;
		case R.id.match_success_view_exploration:
			this.dismiss();
			if (listener != null) {
				listener.onExploration();
			}
			break;
		case R.id.match_success_view_sendmsg:
			ActivityUtils.startChatActivity(context, otherUser);
			this.dismiss();
			if (listener != null) {
				listener.onSendMsg();
			}
			break;
		default:
			break;
		}
	}

	private void loadAvatar(ImageView imageView, String avatarUrl,
			int defaultRes, boolean needCroped) {
		// The URL is stored as the view's tag before loading, so the callback can tell whether the
		// result still belongs to this view.
		imageView.setTag(avatarUrl);
		ImageRequest request = ImageLoader.getInstance(
				).loadImage(avatarUrl,
						new MatchSuccessImageCallback(this, imageView,
								defaultRes, needCroped), true, false);
		imageLoader.addRequest(request);
	}

	public void dismissWithCallback() {
		dismiss();
		if (imageLoader != null) {
			imageLoader.cancelAll();
		}
	}

	public void setListener(VideoLivingActionCallback l) {
		listener = l;
	}

	/**
	 * Actions for the host, called after the dialog has been dismissed.
	 */
	public interface VideoLivingActionCallback {
		void onShare();

		void onSendMsg();

		void onExploration();
	}
}
