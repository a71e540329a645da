/*
 * Runs a one-to-one chat screen: it puts the chat layout into a default frame, shows the stored
 * records for the partner passed in the intent, and then asks the server for history through a
 * callback. Each outgoing text, image or voice message is built as a ChatMessage, added to the
 * adapter and saved locally first. Files are then uploaded, and the message is wrapped as JSON
 * inside a ChatMessageEvent and sent as an Easemob text message. One Handler, registered with
 * PushClient and MessageDispatcher, receives the updates. The shared state is conversationId,
 * currentUser and fromContact, which onCreate sets before any other step; leaving goes through
 * handleBackAction, and finish() undoes the registrations.
 */
package com.dorvimex.zz.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.base.AppConstants.PathConfig;
import com.dorvimex.zz.db.manager.ChatRecordManager;
import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.getui.PushClient;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.thread.TaskExecutor;
import com.dorvimex.zz.ui.adapter.ChatAdapter;
import com.dorvimex.ui.base.TitleBar;
import com.dorvimex.app.ui.view.ChatInputView;
import com.dorvimex.zz.util.FileTypeUtil;
import com.dorvimex.zz.util.FileUtil;
import com.dorvimex.zz.util.ImageSize;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.util.UploadManager;
import com.dorvimex.zz.util.UriUtil;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.view.widget.pulllistview.PullListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 聊天页面
 * 
 */
public class ChatActivity extends Activity implements View.OnClickListener {

	/**
	 * Handler message codes. MSG_UPDATE_MESSAGE carries the changed ChatMessage in obj, and
	 * MSG_FINISH is posted with a delay by handleBackAction to close the page.
	 */
	public static final int MSG_UPDATE_MESSAGE = 150;
	public static final int MSG_SEND_FAILED = 151;
	public static final int MSG_SEND_SUCCESS = 152;
	public static final int MSG_FINISH = 153;
	public static final String FROM_DATA_KEY = "from_data_key";
	/**
	 * The partner's user id, taken from fromContact in initFromIntent; it stays 0 when the intent
	 * carries no contact. The value 1 hides the info line in updateHeader and swaps the menu for
	 * the clear-only dialog.
	 */
	long conversationId = 0;
	public static final String CHAT_IMG_KEY = "chat_img";
	private static final int MAX_VOICE_LEVEL = 520;
	public static final String CHAT_VIDEO_KEY = "chat_video";
	public static final int REQUEST_CODE_CAMERA = 20001;

	private LayoutInflater inflater;

	private TitleBar titleBar;
	private FrameLayout contentFrame;

	private View chatView;
	private LinearLayout titleBarLeft;
	private TextView titleBarName;
	private TextView titleBarInfo;
	private LinearLayout titleBarRight;
	PullListView msgListView;
	RelativeLayout chatListLayout;
	RelativeLayout voiceLayout;
	ImageView voiceCenterImg;
	TextView voiceCenterText;
	ImageView voiceLevelImg;

	/**
	 * Created by whichever comes first: stored records in initChatView, a system message, or the
	 * first send. It stays null for a conversation with no records until then, and finish() sets
	 * it back to null.
	 */
	ChatAdapter messageAdapter;
	ChatInputView inputView;
	Dialog menuDialog, clearDialog, reportDialog;
	int loadOffset = 0;
	
	private Intent intent;
	private RelativeLayout operateLayout;

	/**
	 * Created once in initHandlers and shared with PushClient, MessageDispatcher and the delayed
	 * finish. handleBackAction and uploadImage use it directly, so they depend on onCreate having
	 * run.
	 */
	Handler handler;
	UserInfo fromContact, currentUser;
	/**
	 * Gathers the avatar image requests started by loadLayoutImage, so that finish() can cancel
	 * all of them with one call.
	 */
	private ImageRequestHolder imageLoadGroup = new ImageRequestHolder();

	int pendingCount = 0;
	/**
	 * The most recent message this user built as text, image or voice. handleBackAction passes it
	 * to sendLeaveMessage, which sends nothing while it is still null.
	 */
	private ChatMessage lastMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// requestWindowFeature must come before setContentView; Android rejects feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.drawable.white_bg);
		setContentView(R.layout.defalut_activity_layout);
		inflater = LayoutInflater.from(this);

		// currentUser is null when no one is logged in. initChatView then skips loading records,
		// buildTextMessage opens LoginActivity, and the image and voice builders return null.
		this.currentUser = MainApp.getInstance().getUserSession().getUserInfo();
		// initFromIntent sets conversationId and then registers the handler and builds the views,
		// so it must run before anything else reads that id.
		initFromIntent();
		createCacheDir();
	}

	/**
	 * Makes a field-by-field copy into lastMessage. The from and to UserInfo objects are shared
	 * references; only type, content, time and status are copied as values.
	 */
	private void copyLastMessage(ChatMessage lastMessage2) {
		lastMessage = new ChatMessage();
		lastMessage.setFromUser(lastMessage2.getFromUser());
		lastMessage.setToUser(lastMessage2.getToUser());
		lastMessage.setType(lastMessage2.getType());
		lastMessage.setContent(lastMessage2.getContent());
		lastMessage.setTime(lastMessage2.getTime());
		lastMessage.setStatus(lastMessage2.getStatus());
	}

	/**
	 * Connects one Handler, backed by ChatActivityHandler, to both the push and the dispatcher
	 * sources. setUserId gives PushClient the current partner, which is why conversationId has to
	 * be set before this call.
	 */
	private void initHandlers() {
		this.handler = new Handler(new ChatActivityHandler(ChatActivity.this));
		PushClient.getInstance().register(PushClient.TYPE_MSG_CHAT, this.handler);
		PushClient.getInstance().setUserId(this.conversationId);
		MessageDispatcher.getInstance().registerHandler(this.handler);
	}

	private void createCacheDir() {
		// mkdirs also creates any missing parent folders of PathConfig.CHAT_DIR; when the folder
		// already exists, nothing is done.
		File folder = new File(PathConfig.CHAT_DIR);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	private void initFromIntent() {
		intent = getIntent();
		// When the extra is missing, fromContact stays null and conversationId keeps its initial
		// 0.
		this.fromContact = (UserInfo) intent.getSerializableExtra(FROM_DATA_KEY);

		if (this.fromContact != null) {
			this.conversationId = this.fromContact.getUserId();
		}
		titleBar = (TitleBar) findViewById(R.id.default_action_bar);
		// The shared default title bar is hidden; chat_activity has its own title bar, which
		// initChatView wires up.
		titleBar.setVisibility(View.GONE);
		contentFrame = (FrameLayout) findViewById(R.id.default_content_frame);
		initHandlers();
		initChatView();
		// Stores the current user through ToastUtil; sendChatMessage repeats this before every
		// send.
		ToastUtil.saveUserInfo(this, currentUser);
		
	}

	private void initChatView() {
		chatView = inflater.inflate(R.layout.chat_activity, null);

		titleBarView = chatView.findViewById(R.id.chat_titlebar);
		titleBarLeft = (LinearLayout) (titleBarView.findViewById(R.id.chat_titlebar_left));
		titleBarLeft.setOnClickListener(this);
		titleBarName = (TextView) (titleBarView.findViewById(R.id.chat_titlebar_name));
		titleBarInfo = (TextView) (titleBarView.findViewById(R.id.chat_titlebar_info));
		titleBarRight = (LinearLayout) (titleBarView.findViewById(R.id.chat_titlebar_right));
		titleBarRight.setOnClickListener(this);

		operateLayout = (RelativeLayout) chatView.findViewById(R.id.chat_operate);
		// initInputView attaches the input view to chatView and operateLayout, so both must be
		// assigned first, as they are just above.
		initInputView();

		voiceLayout = (RelativeLayout) chatView.findViewById(R.id.chat_activity_voice_layout);
		voiceCenterImg = (ImageView) chatView.findViewById(R.id.chat_activity_voice_center_img);
		voiceCenterText = (TextView) chatView.findViewById(R.id.chat_activity_voice_center_txt);
		voiceLevelImg = (ImageView) chatView.findViewById(R.id.chat_activity_voice_level);

		chatListLayout = (RelativeLayout) chatView.findViewById(R.id.chat_list_layout);

		msgListView = (PullListView) chatView.findViewById(R.id.chat_msg_listview);
		// Pull refresh and load-more are both enabled, and autoload starts a load-more when
		// scrolling reaches the end; refreshMessageList stops both indicators.
		msgListView.setOnPullListener(listViewRefreshListener);
		msgListView.setPullRefreshEnabled(true);
		msgListView.setPullLoadEnabled(true);
		msgListView.setAutoLoad(true);
		msgListView.setOnLoadListener(listViewLoadListener);

		configureSoftInput();
		contentFrame.addView(chatView);
		if (this.currentUser != null) {

			// Loads stored records for this pair of users with arguments 0 and 10. The adapter is
			// made only when something came back, so an empty or null result leaves messageAdapter
			// null.
			List<ChatMessage> messages = ChatRecordManager.loadChatRecords(0, 10, this.conversationId, this.currentUser.getUserId());
			if (messages != null && messages.size() > 0) {
				if (messageAdapter == null) {
					messageAdapter = new ChatAdapter(ChatActivity.this, messages);
					messageAdapter.setItemListener(adapterListener);
				}
				msgListView.setAdapter(messageAdapter);
			}
			if (fromContact != null) {
				// The partner's avatar is loaded into chatListLayout; loadLayoutImage skips a null
				// avatar key.
				loadLayoutImage(chatListLayout, this.fromContact.getAvatar(), true);
			}
			// Server history arrives in MessageListCallback, which also receives the local list,
			// possibly null, for comparison or merging.
			RequestManager.getInstance().fetchHistory(new MessageListCallback(ChatActivity.this, messages), this.conversationId);
		}
	}

	final void updateHeader(List<ChatMessage> chatRecords) {
		if (this.fromContact != null) {
			// Fills the title from fromContact. Location and sex are joined with one space, and
			// Java string joining turns a null value into the text "null".
			this.titleBarName.setText(this.fromContact.getNickname());
			this.titleBarInfo.setText(this.fromContact.getLocation() + " " + this.fromContact.getSex());
			if (this.conversationId == 1) {
				this.titleBarInfo.setVisibility(View.GONE);
			}
		}
		// A system message is added only when the local list is null, not when it is empty. An
		// empty list from the store therefore gets no system row.
		if (chatRecords == null && currentUser != null && fromContact != null) {
			addSystemMessage(chatRecords);
		}
		this.scrollToBottom();
	}

	/**
	 * Builds a type-5 row from the contact to a fresh copy of the current user, with empty content
	 * and the current time, then shows it and saves it locally. Nothing happens when both ids are
	 * equal.
	 */
	private void addSystemMessage(List<ChatMessage> chatRecords) {
		if (fromContact != null && currentUser != null) {
			if (fromContact.getUserId() != currentUser.getUserId()) {
				if (chatRecords == null) {
					chatRecords = new ArrayList<ChatMessage>();
				}
				ChatMessage message = new ChatMessage();
				UserInfo from = this.fromContact;
				UserInfo to = new UserInfo();
				to.setUserId(currentUser.getUserId());
				to.setNickname(currentUser.getNickname());
				to.setAvatar(currentUser.getAvatar());
				message.setFromUser(from);
				message.setToUser(to);
				message.setType(5);
				message.setContent("");
				message.setTime(System.currentTimeMillis());
				chatRecords.add(message);
				// With no adapter yet, the one-item list becomes its data. Otherwise setMessages
				// receives the one-item list, the same way the send builders pass new rows.
				if (messageAdapter == null) {
					messageAdapter = new ChatAdapter(ChatActivity.this, chatRecords);
					messageAdapter.setItemListener(adapterListener);
					msgListView.setAdapter(messageAdapter);
				} else {
					messageAdapter.setMessages(chatRecords);
				}
				ChatRecordManager.saveLeaveMessage(message);
			}
		}
	}

	/**
	 * Creates the input view only once; later calls just attach it again. removeAllViews first
	 * detaches it from operateLayout, so a second call does not fail by adding a view that already
	 * has a parent.
	 */
	private void initInputView() {
		if (inputView == null) {
			inputView = new ChatInputView(this);
			inputView.setUser(fromContact);
			RelativeLayout rootView = (RelativeLayout) chatView.findViewById(R.id.chat_main_layout);
			inputView.watchLayout(rootView, operateLayout);
			inputView.setListener(inputListener);
		}
		operateLayout.removeAllViews();
		operateLayout.addView(inputView);
	}

	/**
	 * A received message is shown with a time header by its time (ChatAdapter compares it with the
	 * row above); one that came without a time takes the time it arrived.
	 */
	final void dealTimeLabel(ChatMessage chatMessage) {
		if (chatMessage != null && chatMessage.getTime() <= 0) {
			chatMessage.setTime(System.currentTimeMillis());
		}
	}

	/**
	 * Stops both the pull-refresh and the load-more indicator, whichever of them was running.
	 */
	final void refreshMessageList() {
		msgListView.stopRefresh();
		msgListView.stopLoadMore();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 30000, data is ignored; the image path comes from
		// FileUtil.getCameraPath and is compressed and sent when it is not null.
		if (resultCode == RESULT_OK && requestCode == 30000) {
			String cameraPath = FileUtil.getCameraPath();
			if (cameraPath != null) {
				sendImage(FileUtil.compressImage(cameraPath));
			}
		} else if (resultCode == RESULT_OK && requestCode == 30002 && data != null) {
			Uri selectImage = data.getData();

			// For request code 30002, the chosen Uri is queried through the content resolver and
			// its file path is read from the first row.
			Cursor cursor = getContentResolver().query(selectImage, null, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				// getColumnIndex gives -1 when the DATA column is missing, and no path is read
				// then; the cursor is closed only on this branch.
				int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				String picturePath = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
				cursor.close();

				if (picturePath != null) {

					sendImage(FileUtil.compressImage(picturePath));
				}
			} else {

				// When the query yields no rows, UriUtil resolves the path instead. The compressed
				// file is passed to cropImage as a 120 dp square rather than being sent here.
				if (selectImage != null && selectImage.toString() != null) {
					String compressFilePath =UriUtil.getPath(ChatActivity.this,selectImage);
					compressFilePath = FileUtil.compressImage(compressFilePath);
					FileUtil.cropImage(ChatActivity.this, Uri.fromFile(new File(compressFilePath)), ScreenUtil.dpToPx(120.0F), ScreenUtil.dpToPx(120.0F));
				}

			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Drops the image loader's in-memory cache when the system reports low memory.
		ImageLoader.getInstance().clearMemory();
	}

	/**
	 * Teardown lives in finish() rather than onDestroy, so it runs only when the activity finishes
	 * itself, not when the system destroys it; onDestroy only unregisters the handler.
	 */
	@Override
	public void finish() {
		if (handler != null) {
			MessageDispatcher.getInstance().unregisterHandler(handler);
		}
		if (imageLoadGroup != null) {
			imageLoadGroup.cancelAll();
		}
		if (inputView != null) {
			inputView.release();
			inputView.setListener(null);
		}
		if (messageAdapter != null) {
			messageAdapter.setItemListener(null);
			messageAdapter.release();
			messageAdapter = null;
		}
		if (msgListView != null) {
			msgListView.setAdapter(null);
			msgListView.setOnPullListener(null);
			msgListView.setOnLoadListener(null);
		}

		lastMessage = null;
		PushClient.getInstance().register(PushClient.TYPE_MSG_CHAT, null);
		PushClient.getInstance().disconnect();
		super.finish();
		// The closing transition is set after super.finish(), as overridePendingTransition needs.
		ToastUtil.overrideTransition(this, 2);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			MessageDispatcher.getInstance().unregisterHandler(handler);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		this.handleBackAction(true);
	}

	private void handleBackAction(boolean isBack) {
		// The back key (isBack true) first closes an open input panel and stays on the page. The
		// title-bar back button passes false and always leaves.
		if (isBack && inputView != null && inputView.isPanelShown()) {
			inputView.hidePanels();
		} else {

			// The last sent or built message is re-sent as a type-5 leave event before leaving.
			// The 200 ms delayed MSG_FINISH gives the keyboard time to hide first.
			sendLeaveMessage(lastMessage);
			hideKeyboard();
			handler.sendEmptyMessageDelayed(MSG_FINISH, 200);
			
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chat_titlebar_left:
			handleBackAction(false);
			break;
		case R.id.chat_titlebar_right:
			showMenuDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Field initializers run before onCreate, so these listener objects already exist when
	 * initChatView and initInputView attach them.
	 */
	ChatInputView.ChatInputListener inputListener = new VoiceRecordListener(this);

	PullListView.OnPullListener listViewRefreshListener = new LoadMoreListener(this);

	private void showMenuDialog() {
		// Does nothing while the menu dialog is showing. For conversationId 1, only the clear
		// dialog opens; otherwise there are three actions (CancelMatch, ClearChat, Report) and an
		// empty fourth slot.
		if (menuDialog == null || !menuDialog.isShowing()) {
			if (conversationId == 1) {
				showClearDialog();
			} else {
				menuDialog = DialogHelper.createFourButtonDialog(this, "取消匹配", "清除聊天记录", "举报", null, new CancelMatchClickListener(this),
						new ClearChatListener(this), new ReportClickListener(this), null);
			}
		}
	}

	final void showClearDialog() {
		menuDialog = DialogHelper.createFourButtonDialog(this, "清除聊天记录", null, null, null, new ClearRecordListener(this), null, null, null);
	}

	/**
	 * Deletes the stored records for the pair, empties the list and removes the message-center
	 * entry. It then tells outbox handlers, with code 100006, about a type-5 event whose wrapped
	 * message has empty content. Without a current user, nothing happens.
	 */
	final void clearChatHistory() {
		if (this.currentUser != null) {
			ChatRecordManager.deleteChatHistory(conversationId, currentUser.getUserId());
			// messageAdapter is null when the conversation never had messages, so this call is
			// skipped then.
			if (messageAdapter != null) {
				messageAdapter.clearMessages();
			}
			MsgCenterManager.deleteMsgCenterRecord(conversationId, currentUser.getUserId(), 5, 0L);
			ChatMessage message = new ChatMessage();
			message.setFromUser(fromContact);
			message.setToUser(currentUser);
			message.setType(5);
			message.setContent("");
			message.setTime(System.currentTimeMillis());
			message.setStatus(1);
			ChatMessageEvent messageEvent = new ChatMessageEvent();
			ChatMessage2 chatMessage2 = new ChatMessage2();
			chatMessage2.setUserId(conversationId);
			chatMessage2.setType(5);
			if (this.fromContact != null) {
				chatMessage2.setAvatar(fromContact.getAvatar());
				chatMessage2.setNickname(fromContact.getNickname());
				chatMessage2.setTime(System.currentTimeMillis());
			}
			if (message != null) {
				Gson gson = new Gson();
				String json = gson.toJson(message);
				chatMessage2.setContent(json);
			}
			// Each event gets a random UUID string as its id, so two clear actions never share
			// one.
			messageEvent.setId(UUID.randomUUID().toString());
			messageEvent.setEventType(1);
			if (this.fromContact != null) {
				messageEvent.setSenderName(fromContact.getNickname());
			}
			messageEvent.setContent("");
			messageEvent.setMsgType(5);
			messageEvent.setConversationId(conversationId);
			messageEvent.setMessage(chatMessage2);
			MessageDispatcher.getInstance().notifyOutboxHandlers(100006, 0,
					0, messageEvent);
		}
	}

	/**
	 * Reports the partner conversationId. position and messageId are forwarded as given, 2 is a
	 * fixed argument, and the outcome goes to ReportResultCallback.
	 */
	final void submitReport(int position, String messageId) {
		RequestManager.getInstance().reportUser(new ReportResultCallback(ChatActivity.this), position, 2, messageId,
				conversationId, null);
	}

	private boolean isLoading = false;

	final void setMatching(boolean matching) {
		// A cancelled match leaves nothing to chat about, so the page closes.
		if (!matching) {
			finish();
		}
	}

	private void configureSoftInput() {
		// ALWAYS_HIDDEN keeps the keyboard closed whenever the window gains focus, so the page
		// opens showing the list rather than the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void scrollToBottom() {
		if (msgListView != null) {
			// Posting to the list's queue delays the scroll until the work already queued, such as
			// laying out newly added rows, has run.
			msgListView.post(new ScrollToBottomTask(ChatActivity.this));
		}
	}

	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus; the call then throws, and the
			// catch lets leaving the page continue.
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean canLoadImage() {
		// Returns false for one device model, compared without regard to case, so avatar loading
		// is skipped on it.
		if (Build.MODEL.equalsIgnoreCase("GT-I9100")) {
			return false;
		}
		return true;
	}

	/**
	 * Tags the holder with the avatar key, starts a load with the flags true and false, and keeps
	 * the request so that finish() can cancel it.
	 */
	private void loadLayoutImage(RelativeLayout holder, String avartNum, boolean isRequired) {
		if (avartNum != null && canLoadImage()) {
			holder.setTag(avartNum);
			ImageRequest request = ImageLoader.getInstance().loadImage(avartNum, new ChatImageLoadCallback(ChatActivity.this, holder, isRequired), true, false);
			imageLoadGroup.addRequest(request);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	ChatAdapter.ChatItemListener adapterListener = new ChatAdapterCallback(this);

	PullListView.OnListScrollListener listViewLoadListener = new PullListScrollListener(this);

	/**
	 * Whitespace-only input shows the input_not_null toast and sends nothing; for example, "  "
	 * trims to length 0.
	 */
	final void sendText(String msg) {
		if (msg != null && msg.trim().length() > 0) {
			ChatMessage sendMessage = buildTextMessage(msg);
			if (sendMessage != null) {
				sendChatMessage(sendMessage, null, null, false);
			}
		} else {
			ToastUtil.showToast(this, getString(R.string.input_not_null), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Without a logged-in user, it opens LoginActivity and returns null, which sendText checks.
	 * Otherwise it builds a type-1 message with copies of both users, shows it, clears the input,
	 * saves it locally and makes it lastMessage, all before any network send.
	 */
	private ChatMessage buildTextMessage(String msg) {
		ChatMessage message = null;
		if (this.currentUser == null) {
			this.startActivity(new Intent(this, LoginActivity.class));
		} else {
			List<ChatMessage> chatRecords = new ArrayList<ChatMessage>();
			message = new ChatMessage();
			UserInfo from = new UserInfo();
			from.setUserId(this.currentUser.getUserId());
			from.setNickname(this.currentUser.getNickname());
			from.setAvatar(this.currentUser.getAvatar());

			UserInfo to = new UserInfo();
			to.setUserId(this.fromContact.getUserId());
			to.setNickname(this.fromContact.getNickname());
			to.setAvatar(this.fromContact.getAvatar());
			message.setFromUser(from);
			message.setToUser(to);
			message.setType(1);
			message.setContent(msg);
			message.setTime(System.currentTimeMillis());
			message.setStatus(1);
			chatRecords.add(message);
			if (messageAdapter != null) {
				messageAdapter.setMessages(chatRecords);
			} else {
				messageAdapter = new ChatAdapter(ChatActivity.this, chatRecords);
				messageAdapter.setItemListener(adapterListener);
				msgListView.setAdapter(messageAdapter);
			}
			inputView.setText("");
			inputView.setHint("");
			ChatRecordManager.saveLeaveMessage(message);
			lastMessage = message;
		}
		return message;
	}

	/**
	 * Serializes message to JSON inside a ChatMessage2, places that inside a ChatMessageEvent, and
	 * sends the event's JSON as the body of an Easemob text message.
	 */
	final void sendChatMessage(ChatMessage message, String imagePath, String url, boolean fromHistory) {
		ToastUtil.saveUserInfo(this, currentUser);
		Gson gson = new Gson();
		long currentId = System.currentTimeMillis();
		ChatMessage2 chatMessage = new ChatMessage2();
		String json = gson.toJson(message);
		chatMessage.setContent(json);
		if (this.currentUser != null) {
			chatMessage.setAvatar(this.currentUser.getAvatar());
			chatMessage.setNickname(this.currentUser.getNickname());
			chatMessage.setUserId(currentUser.getUserId());
		}
		// A resend from history keeps the message's original time; a new send uses the current
		// time.
		if (fromHistory) {
			chatMessage.setTime(message.getTime());
		} else {
			chatMessage.setTime(currentId);
		}
		chatMessage.setType(5);

		ChatMessageEvent messageEvent = new ChatMessageEvent();
		messageEvent.setId(UUID.randomUUID().toString());
		messageEvent.setEventType(1);
		if (this.currentUser != null) {
			messageEvent.setSenderName(this.currentUser.getNickname());
		}
		messageEvent.setContent(message.getContent());
		messageEvent.setAcType(3);
		messageEvent.setAcValue("local://pageid=306");
		messageEvent.setMsgType(5);
		messageEvent.setConversationId(conversationId);
		messageEvent.setMessage(chatMessage);
		EMMessage.Type type = EMMessage.Type.TXT;
		EMMessage userMessage = EMMessage.createSendMessage(type);
		TextMessageBody toEmMsg = new TextMessageBody(gson.toJson(messageEvent));
		// The recipient is set as a string built from the id, for example conversationId 42 gives
		// "42".
		userMessage.setReceipt(this.conversationId + "");
		userMessage.addBody(toEmMsg);

		// The outcome arrives in SendMessageCallback together with the original message, the
		// fromHistory flag and both paths.
		EMChatManager.getInstance().sendMessage(userMessage, new SendMessageCallback(ChatActivity.this, message, fromHistory, imagePath, url));

	}

	/**
	 * Sets resend status 1 for type 2 (image) and type 3 (voice), as the builders set those types,
	 * and also whenever type is 1. So an image or voice message passed with type 1 is updated
	 * twice.
	 */
	final void retryIfNeeded(final ChatMessage message, int type) {
		final ChatMessage toSend = message;
		if (toSend.getType() == 2) {
			updateResendStatus(message, 1);
		}
		if (toSend.getType() == 3) {
			updateResendStatus(message, 1);
		}

		if (type == 1) {
			updateResendStatus(message, 1);
		}

	}

	final void uploadMessageFile(final ChatMessage message, String messageTye) {
		uploadImage(messageTye, message);
	}

	private ImageSize getImageSize(String picturePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the header, so outWidth and outHeight are filled without
		// decoding pixels; a file that cannot be decoded leaves both at -1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picturePath, options);
		return new ImageSize(options.outWidth, options.outHeight);
	}

	/**
	 * Returns null without a user. Otherwise the local path is used as the image URL and the
	 * file's pixel size is stored; the row is shown and saved, becomes lastMessage, and
	 * uploadImage handles the network side.
	 */
	private ChatMessage sendImage(String picturePath) {
		ChatMessage message = null;

		if (this.currentUser == null) {
		} else {
			List<ChatMessage> chatRecords = new ArrayList<ChatMessage>();
			message = new ChatMessage();
			UserInfo from = new UserInfo();
			from.setUserId(this.currentUser.getUserId());
			from.setNickname(this.currentUser.getNickname());
			from.setAvatar(this.currentUser.getAvatar());
			UserInfo to = new UserInfo();
			to.setUserId(this.fromContact.getUserId());
			to.setNickname(this.fromContact.getNickname());
			to.setAvatar(this.fromContact.getAvatar());

			message.setFromUser(from);
			message.setToUser(to);
			message.setType(2);
			message.setTime(System.currentTimeMillis());
			message.setStatus(1);
			message.setContent(getString(R.string.chat_add_img_txt));
			message.setImageUrl(picturePath);
			message.setVoicePath("");
			ImageSize imageSize = getImageSize(picturePath);
			message.setPicWidth(imageSize.getWidth());
			message.setPicHeight(imageSize.getHeight());
			chatRecords.add(message);
			if (messageAdapter != null) {
				messageAdapter.setMessages(chatRecords);
			} else {
				messageAdapter = new ChatAdapter(ChatActivity.this, chatRecords);
				messageAdapter.setItemListener(adapterListener);
				msgListView.setAdapter(messageAdapter);
			}
			ChatRecordManager.saveLeaveMessage(message);
			lastMessage = message;
			uploadImage(picturePath, message);
		}
		return message;
	}

	private void uploadImage(String picturePath, final ChatMessage chatMessage) {
		// A path starting with "http:" is treated as already remote. The handler refreshes the row
		// and the message is sent at once. "https:" does not match this prefix and takes the
		// upload branch.
		if (!picturePath.startsWith("http:")) {
			// Among local files, only those FileTypeUtil accepts as images are uploaded; any other
			// file is neither uploaded nor sent.
			if (FileTypeUtil.isImageFile(picturePath)) {
				Logger.debug(CHAT_IMG_KEY, " 开始上传图片到七牛，img_start_time = " + System.currentTimeMillis());
				UploadManager.getInstance(getApplicationContext()).upload(getApplicationContext(), new File(picturePath),
						new ChatImageUploadCallback(ChatActivity.this, chatMessage));
			}
		} else {
			if (chatMessage != null && picturePath != null) {
				chatMessage.setImageUrl(picturePath);
				Message message = new Message();
				message.what = MSG_UPDATE_MESSAGE;
				message.obj = chatMessage;
				handler.sendMessage(message);
				sendImageUrl(picturePath, chatMessage);
			}
		}
	}

	/**
	 * Stores the remote url on the message and sends it with url as the third argument and no
	 * image path.
	 */
	final void sendImageUrl(String url, ChatMessage chatMessage) {
		chatMessage.setImageUrl(url);
		sendChatMessage(chatMessage, null, url, false);
	}

	/**
	 * The stored record is found by chatMessage.getTime(), so the time set by the builder must
	 * stay unchanged up to this call. SendStatusCallback continues once the store has been
	 * updated.
	 */
	final void saveImageUrl(final String url, final ChatMessage chatMessage) {
		if (chatMessage != null && url != null) {
			chatMessage.setImageUrl(url);
			ChatRecordManager.updatePicUrl(chatMessage.getTime(), null, url, new SendStatusCallback(ChatActivity.this, chatMessage));
		}
	}

	final void uploadVoiceFile(ChatMessage chatMessage, String voicePath) {
		uploadFile(voicePath, chatMessage);
	}

	/**
	 * Returns null unless both a user and a voice path exist. It builds a type-3 message holding
	 * the path and duration, shows and saves it, makes it lastMessage and then starts the upload.
	 */
	final ChatMessage buildVoiceMessage(String voicePath, int duration) {
		ChatMessage message = null;
		if (this.currentUser != null && voicePath != null) {
			List<ChatMessage> chatRecords = new ArrayList<ChatMessage>();
			message = new ChatMessage();
			UserInfo from = new UserInfo();
			from.setUserId(this.currentUser.getUserId());
			from.setNickname(this.currentUser.getNickname());
			from.setAvatar(this.currentUser.getAvatar());
			UserInfo to = new UserInfo();
			to.setUserId(this.fromContact.getUserId());
			to.setNickname(this.fromContact.getNickname());
			to.setAvatar(this.fromContact.getAvatar());

			message.setFromUser(from);
			message.setToUser(to);
			message.setType(3);
			message.setTime(System.currentTimeMillis());
			message.setStatus(1);
			message.setContent(getString(R.string.chat_add_voice_txt));
			message.setVoicePath(voicePath);
			message.setVoiceLength(duration);
			chatRecords.add(message);
			if (messageAdapter != null) {
				messageAdapter.setMessages(chatRecords);
			} else {
				messageAdapter = new ChatAdapter(ChatActivity.this, chatRecords);
				messageAdapter.setItemListener(adapterListener);
				msgListView.setAdapter(messageAdapter);
			}
			ChatRecordManager.saveLeaveMessage(message);
			lastMessage = message;
			uploadFile(voicePath, message);
		}
		return message;
	}

	private void uploadFile(String filePath, final ChatMessage chatMessage) {
		if (!filePath.startsWith("http:")) {
			File file = new File(filePath);
			// Each upload gets a temporary directory named after the file; for example, a.amr
			// gives CHAT_TEMP_UPLOAD_DIR + "a.amr/".
			String toDirectory = PathConfig.CHAT_TEMP_UPLOAD_DIR + file.getName() + "/";
			com.b.a.c.a.a fileCache = null;
			try {
				// If creating this cache throws an IOException, fileCache stays null, and the null
				// is passed into the config below.
				fileCache = new com.b.a.c.a.a(toDirectory);
			} catch (IOException e) {
				e.printStackTrace();
			}
			com.b.a.c.n cacheConfig = new com.b.a.c.n(fileCache);
			UploadManager.getInstance(getApplicationContext()).upload(getApplicationContext(), file, toDirectory,
					new ChatSendCallback(ChatActivity.this, chatMessage, filePath, toDirectory), cacheConfig, false);
		} else {
			// A path already starting with "http:" is stored as the voice path and sent without
			// any upload.
			chatMessage.setVoicePath(filePath);
			sendChatMessage(chatMessage, filePath, null, false);
		}
	}

	/**
	 * Sets the remote url as the voice path and updates the stored record found by the message's
	 * time. ChatMessageSendCallback also receives the local voicePath.
	 */
	final void saveVoiceUrl(final String voicePath, final ChatMessage chatMessage, final String url) {
		if (chatMessage != null && url != null) {
			chatMessage.setVoicePath(url);
			ChatRecordManager.updateVoiceUrl(chatMessage.getTime(), url, new ChatMessageSendCallback(ChatActivity.this, voicePath, chatMessage));
		}
	}

	final void updateResendStatus(final ChatMessage message, int status) {
		// Stores the status for the record matched by the message's time; ChatItemCallback
		// receives the message and the status to update its row.
		ChatRecordManager.updateResendStatus(message.getTime(), status, new ChatItemCallback(ChatActivity.this, message, status));
	}

	/**
	 * A null argument sends nothing. Otherwise it copies the last message into a contact-to-user
	 * record, wraps it in a ChatMessage2 and an event as clearChatHistory does, and hands the
	 * original plus the event to SendMessageTask on TaskExecutor.
	 */
	private void sendLeaveMessage(ChatMessage toEmMessage) {
		if (toEmMessage != null) {
			ChatMessage chatMessage = new ChatMessage();
			// As in clearChatHistory, the record's message comes from the contact: the conversation
			// list opens its sender. The last message is always one this user sent.
			chatMessage.setFromUser(fromContact);
			chatMessage.setToUser(currentUser);
			chatMessage.setType(toEmMessage.getType());
			chatMessage.setContent(toEmMessage.getContent());
			chatMessage.setTime(toEmMessage.getTime());
			chatMessage.setStatus(toEmMessage.getStatus());
			ChatMessageEvent messageEvent = new ChatMessageEvent();

			ChatMessage2 chatMessage2 = new ChatMessage2();
			chatMessage2.setUserId(conversationId);
			chatMessage2.setType(5);
			if (this.fromContact != null) {
				chatMessage2.setAvatar(fromContact.getAvatar());
				chatMessage2.setNickname(fromContact.getNickname());
				// The wrapper's time is the moment of leaving, while the wrapped message keeps the
				// last message's own time.
				chatMessage2.setTime(System.currentTimeMillis());
			}
			if (chatMessage != null) {
				Gson gson = new Gson();
				String json = gson.toJson(chatMessage);
				chatMessage2.setContent(json);
			}
			messageEvent.setId(UUID.randomUUID().toString());
			messageEvent.setEventType(1);
			if (this.fromContact != null) {
				messageEvent.setSenderName(fromContact.getNickname());
			}
			messageEvent.setContent(toEmMessage.getContent());
			messageEvent.setMsgType(5);
			messageEvent.setConversationId(conversationId);
			messageEvent.setMessage(chatMessage2);
			TaskExecutor.execute(new SendMessageTask(ChatActivity.this, toEmMessage, messageEvent));
		}
	}

	private View titleBarView;
}
