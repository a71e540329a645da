/*
 * Builds a chat input bar by inflating a layout into this RelativeLayout and switching it between
 * a text mode (edit box, send button and, on API 16 and later, an emoji grid) and a voice mode (a
 * large press-and-hold button). Clicks and touches arrive in onClick and onTouch, which change
 * visibilities and pass events to the ChatInputListener set by the host. The emojiShown, moreShown
 * and keyboardShown flags mirror what was last shown or hidden, and isPanelShown and hidePanels
 * read them. Voice recording runs through a MediaManager that calls back into onRecordStart, and a
 * Handler carries delayed messages that release clears.
 */
package com.dorvimex.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvimex.zz.R;
import com.dorvimex.zz.base.AppConstants.PathConfig;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.MediaManager;
import com.dorvimex.zz.util.NetworkUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.ui.activity.LoginActivity;
import com.dorvimex.zz.ui.adapter.EmojiAdapter;

public class ChatInputView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener,
		MediaManager.MediaCallback {

	private UserInfo user;
	private Context context = null;
	private LayoutInflater inflater = null;

	private View rootView = null;
	EditText inputEdit = null;
	private ImageView keyboardButton = null;
	private ImageView voiceButton = null;
	private TextView voiceBigButton = null;
	TextView commitButton = null;
	private ImageView emojiButton = null;
	GridView emojiGrid = null;
	private EmojiAdapter emojiAdapter = null;
	private RelativeLayout moreLayout = null;
	private RelativeLayout inputLayout = null;
    private ImageView lineView = null;
	

	/**
	 * Latches on the first setEmojiHeight call that finds a grid, so the height is applied once
	 * and later calls are ignored.
	 */
	private boolean emojiHeightSet = false;
	private String[] emojis = null;

	/**
	 * These flags follow setEmojiVisible, setMoreVisible and hideKeyboard, not the real view
	 * state, so a visibility changed elsewhere is not reflected here.
	 */
	private boolean emojiShown = false;
	boolean keyboardShown = false;
	private boolean moreShown = false;
	
	/**
	 * Y positions of the press and of the latest move on the big voice button; a rise of more than
	 * 70 pixels (downY - moveY > 70) is the cancel zone.
	 */
	private float downY = 0;
	private float moveY = 0;
	/**
	 * Set to the current time when recording starts and reset to 0 when a recording is cancelled
	 * by sliding up.
	 */
	long lastTouchTime = 0;
	
	/**
	 * Message codes for the handler field: a normal release posts MSG_HIDE_DELAY after 300 ms, and
	 * onRecordStart posts MSG_SHOW after 100 ms.
	 */
	private static final int MSG_HIDE_DELAY = 500;
	private static final int MSG_SHOW = 501;
	/**
	 * Blocks a second ACTION_DOWN while a press is in progress and before recording has started.
	 */
	private boolean touching = false;
	Handler handler = null;

	/**
	 * The MediaManager that onTouch and release use to start, cancel and check recordings,
	 * obtained for PathConfig.CHAT_VOICE_DIR.
	 */
	MediaManager keyboardHelper = null;
	ChatInputListener listener = null;

	public ChatInputView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		keyboardHelper = MediaManager.getInstance(PathConfig.CHAT_VOICE_DIR);
		// Registering this view is what routes the MediaCallback methods, such as onRecordStart,
		// to this instance.
		keyboardHelper.setMediaCallback(this);
		// 创建handle
		initHandler();
		// 初始化输入界面
		initViews();
	}

	/**
	 * 创建handler
	 */
	private void initHandler() {
		// Messages posted on this handler are processed by RecordTimerHandler, which is given this
		// view.
		handler = new Handler(new RecordTimerHandler(this));
	}

	private void initViews() {
		// With this view passed as the root, the layout is attached under this view and the
		// returned rootView is this view itself.
		rootView = inflater.inflate(R.layout.chat_input_edit, this);
		inputEdit = (EditText) rootView.findViewById(R.id.chat_input_edit_edittext);
		inputEdit.setFocusable(true);
		inputEdit.setFocusableInTouchMode(true);
		inputEdit.requestFocus();
		commitButton = (TextView) rootView.findViewById(R.id.chat_input_edit_commit_btn);
		commitButton.setOnClickListener(this);
		keyboardButton = (ImageView) rootView.findViewById(R.id.chat_input_edit_keyboard_btn);
		keyboardButton.setOnClickListener(this);
		voiceButton = (ImageView) rootView.findViewById(R.id.chat_input_edit_voice_btn);
		voiceButton.setOnClickListener(this);
		voiceBigButton = (TextView) rootView.findViewById(R.id.chat_input_edit_voice_big_btn);
		voiceBigButton.setOnTouchListener(this);
		inputLayout = (RelativeLayout) rootView.findViewById(R.id.chat_input_edit_layout);
		moreLayout = (RelativeLayout) rootView.findViewById(R.id.chat_input_edit_more_layout);
		lineView = (ImageView) rootView.findViewById(R.id.chat_input_edit_line);
		// Starts with the cursor hidden and the plain underline; the emoji button turns the
		// highlighted state on.
		setCursorVisible(false);
		// this platform can use emoji
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			// init emoji button
			emojiButton = (ImageView) rootView.findViewById(R.id.chat_input_edit_emoji_btn);
			// Emoji support is set up only on API 16 and later; on older versions emojiButton and
			// emojiGrid stay null, which is why setEmojiVisible, setEmojiHeight and the emoji
			// click check emojiGrid for null.
			emojiGrid = (GridView) rootView.findViewById(R.id.chat_input_edit_gridview);
			// init button visibility
			emojiButton.setOnClickListener(this);
			emojiButton.setVisibility(View.VISIBLE);
			// Send starts disabled only on this branch; below API 16 it keeps its layout state.
			commitButton.setEnabled(false);
			inputEdit.setOnTouchListener(new HideOnTouchListener(this));
			// create emoji adapter
			if (emojiAdapter == null) {
				// The emoji array is read only when the adapter is first created.
				emojis = getResources().getStringArray(R.array.emoji);
				emojiAdapter = new EmojiAdapter(emojis, this.context);
				emojiGrid.setAdapter(emojiAdapter);
                emojiAdapter.setOnItemClickListener(new EmojiItemClickListener(this));
			}
		}
		// Attached on every API level, unlike the emoji setup above.
		inputEdit.addTextChangedListener(new ButtonEnableTextWatcher(this));
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
	
	public void setHint(String str) {
		inputEdit.setHint(str);
	}

	public void setText(String str) {
		inputEdit.setText(str);
	}

	public void requestInputFocus() {
		inputEdit.requestFocus();
		// requestFocusFromTouch also puts the window into touch mode before taking focus.
		inputEdit.requestFocusFromTouch();
	}

	public EditText getInputEdit() {
		return inputEdit;
	}
	
	/**
	 * Does nothing when no emoji grid exists; showing the grid also calls onInputFocus, hiding it
	 * does not.
	 */
	public void setEmojiVisible(boolean visible) {
		if (emojiGrid != null) {
			if (visible) {
				emojiGrid.setVisibility(View.VISIBLE);
				emojiShown = true;
				if (listener != null) {
					listener.onInputFocus();
				}
			} else {
				emojiGrid.setVisibility(View.GONE);
				emojiShown = false;
			}
		}
	}
	
	/**
	 * Works like setEmojiVisible for the more panel, but without a null check, so moreLayout must
	 * exist in the layout.
	 */
	public void setMoreVisible(boolean visible) {
		if (visible) {
			moreLayout.setVisibility(View.VISIBLE);
			moreShown = true;
			if (listener != null) {
				listener.onInputFocus();
			}
		} else {
			moreLayout.setVisibility(View.GONE);
			moreShown = false;
		}
	}

    public void setListener(ChatInputListener l) {
        listener = l;
    }

    /**
     * Keeps the cursor and the underline in step: pressed underline with a visible cursor, plain
     * underline without.
     */
    final void setCursorVisible(boolean visible) {
        if (visible) {
            inputEdit.setCursorVisible(true);
            lineView.setBackgroundResource(R.drawable.edit_layer_list_press);
        } else {
            inputEdit.setCursorVisible(false);
            lineView.setBackgroundResource(R.drawable.edit_layer_list);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_input_edit_commit_btn:
			// Checks run in order: no network shows a toast, no login opens LoginActivity, and
			// only then is the text handed to onSend; the edit box is not cleared here.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showToast(context, context.getString(R.string.net_unconnect_no_send),
						Toast.LENGTH_SHORT);
			} else if (!ToastUtil.isLoggedIn(context)) {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				// The transition call needs an Activity, so it is skipped when the view was built
				// from another kind of Context.
				if (context instanceof Activity) {
					ToastUtil.overrideTransition((Activity) context, 1);
				}
			} else {
				if (listener != null) {
					listener.onSend(inputEdit.getText().toString());
				}
				inputEdit.requestFocus();
			}
			break;
		case R.id.chat_input_edit_voice_btn:
			// Voice mode hides the text controls and also closes both panels, the cursor highlight
			// and the keyboard through hideAllPanels.
			voiceButton.setVisibility(View.GONE);
			commitButton.setVisibility(View.GONE);
			inputLayout.setVisibility(View.GONE);
			voiceBigButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.VISIBLE);
			hideAllPanels();
			break;
		case R.id.chat_input_edit_keyboard_btn:
			// Returning to text mode reopens neither a panel nor the keyboard.
			voiceBigButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.VISIBLE);
			commitButton.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.chat_input_edit_emoji_btn:
			if ((emojiGrid != null) && (emojiGrid.getVisibility() == View.GONE)) {
				// With the grid hidden, the keyboard is closed first and DelayedToggleTask runs
				// 100 ms later on a new local Handler, separate from the handler field, so release
				// does not remove it.
				hideKeyboard();
				Handler handler = new Handler();
				handler.postDelayed(new DelayedToggleTask(this), 100);
				setMoreVisible(false);
                setCursorVisible(true);
			} else {
				// Reached when the grid is already visible or does not exist; setEmojiVisible
				// ignores a missing grid.
				setEmojiVisible(false);
			}
			inputEdit.requestFocus();
			break;
		default:
			break;
		}
	}

    /**
     * touching is cleared here, so once recording is under way a second press is blocked by
     * isRecording instead of by the flag.
     */
    @Override
    public void onRecordStart() {
        if (listener != null) {
            listener.onVoiceStateChanged(true, false);
        }
        lastTouchTime = System.currentTimeMillis();
        touching = false;
        handler.sendEmptyMessageDelayed(MSG_SHOW, 100);
    }

    @Override
	public void onRecordStop() {}

    /**
     * Always returns true, so the big voice button consumes the whole gesture.
     */
    @Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A press is ignored while one is already in progress or a recording is running.
			if (touching || keyboardHelper.isRecording()) {
				return true;
			}
			touching = true;
			if (listener != null) {
				listener.onVoiceStateChanged(true, true);
			}
			downY = event.getY();
			// moveY starts equal to downY, so a release with no move event is never in the cancel
			// zone.
			moveY = downY;
			keyboardHelper.startRecording();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (listener != null) {
				listener.onVoiceStateChanged(false, false);
			}
			touching = false;
			// The decision uses the last move position, not the release point: pressed at y=400
			// with a last move to y=320 gives 400 - 320 = 80 > 70, so the recording is cancelled
			// and onVoiceFinished gets false, 0 and an empty string; a last move to y=340 gives
			// 60, so MSG_HIDE_DELAY is posted instead.
			if (downY - moveY > 70) {
				keyboardHelper.cancelRecording();
				lastTouchTime = 0;
				if (listener != null) {
					listener.onVoiceFinished(false, 0, "");
					// The pending MSG_SHOW is removed only inside the listener check.
					if (handler != null) {
						handler.removeMessages(MSG_SHOW);
					}
				}
			} else {
				handler.sendEmptyMessageDelayed(MSG_HIDE_DELAY, 300);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The zone is re-evaluated on every move, so onCancelZone is called on each move
			// event, not only when the 70-pixel line is crossed.
			moveY = event.getY();
			if (downY - moveY > 70) {
				if (listener != null) {
					listener.onCancelZone(true);
				}
			} else {
				if (listener != null) {
					listener.onCancelZone(false);
				}
			}
		}
		return true;
	}

	/**
	 * Used by the voice button when it switches to voice mode.
	 */
	public void hideAllPanels() {
		setEmojiVisible(false);
		setMoreVisible(false);
		setCursorVisible(false);
		hideKeyboard();
	}

	/**
	 * 关闭系统键盘
	 */
	private void hideKeyboard() {
		try {
			// The Context is cast to Activity and its focused view is read; a non-Activity context
			// or no focused view throws, the exception is printed, and keyboardShown is cleared
			// either way.
			InputMethodManager manager = (InputMethodManager) ((Activity) context)
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
					.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		keyboardShown = false;
	}

	/**
	 * The grid's layout params must be RelativeLayout.LayoutParams, or the cast throws.
	 */
	void setEmojiHeight(int nHeight) {
		if (!emojiHeightSet && (emojiGrid != null)) {
			emojiHeightSet = true;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emojiGrid
					.getLayoutParams();
			params.height = nHeight;
			emojiGrid.setLayoutParams(params);
		}
	}

	/**
	 * Each call adds a further SoftKeyboardLayoutListener to the given root's tree observer.
	 */
	public void watchLayout(View rootView, View activityRootView) {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new SoftKeyboardLayoutListener(this, rootView, activityRootView));
	}

	/**
	 * 显示系统键盘
	 */
	public void showKeyboard() {
		ToastUtil.showSoftInput(inputEdit);
	}

	/**
	 * Cancels a pending MSG_SHOW, the message onRecordStart posts with a 100 ms delay.
	 */
	public void removeHideMessage() {
		if (handler != null) {
			handler.removeMessages(MSG_SHOW);
		}
	}

	public void release() {
		// A null token removes every pending message and callback on the handler field.
		handler.removeCallbacksAndMessages(null);
		if (keyboardHelper.isRecording()) {
			keyboardHelper.cancelRecording();
		}
	}

	public boolean isPanelShown() {
		return (emojiShown || moreShown);
	}

	/**
	 * Unlike hideAllPanels, it leaves the keyboard and cursor untouched and only hides panels
	 * whose flag is set.
	 */
	public void hidePanels() {
		if (emojiShown) {
			setEmojiVisible(false);
		}
		if (moreShown) {
			setMoreVisible(false);
		}
	}

	/**
	 * onVoiceStateChanged receives (true, true) on press, (false, false) on release and (true,
	 * false) from onRecordStart.
	 */
	public interface ChatInputListener {
		void onInputFocus();
		void onEmojiHeightChanged(int height);
		void onSend(String text);
		void onCancelZone(boolean cancelZone);
		void onVoiceFinished(boolean saved, int duration, String uri);
		void onVoiceStateChanged(boolean start, boolean stateChanged);
		void onVolumeChanged(int level);
	}
}
