/*
 * Robolectric screen tests for the chat activity. One device plays both sides of a conversation by
 * switching the logged-in user between two matched accounts. Each test builds a ChatActivity for
 * the other user, then drives it through its public listeners, views or touch events. It checks
 * the outcome three ways: the adapter's rows, the local records read back through
 * ChatRecordManager, and the latest toast. Asynchronous sends, uploads and deliveries are checked
 * through waitFor instead of being asserted at once.
 */
package com.dorvimex.zz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dorvimex.app.ui.view.ChatInputView;
import com.dorvimex.standin.StandInServer;
import com.dorvimex.zz.R;
import com.dorvimex.zz.base.ServerConfig;
import com.dorvimex.zz.db.manager.ChatRecordManager;
import com.dorvimex.zz.getui.PushClient;
import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.model.ListItem;
import com.dorvimex.zz.model.MatchListResult;
import com.dorvimex.zz.model.ReportReason;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.ui.adapter.RightMenuListAdapter;
import com.dorvimex.zz.ui.itemview.ChatItemView;
import com.dorvimex.zz.view.widget.ZoomImageView;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * 聊天页：打开会话、收发文字与语音、下拉加载、重发、菜单（取消匹配、清除记录、举报）与离开。
 */
public class ChatActivityTest extends ScreensTestBase {

	/**
	 * Set by matchedPair; the helpers take both users explicitly, so every test that reads these
	 * fields must call matchedPair first.
	 */
	private UserInfo me;
	private UserInfo peer;

	/** 两个互相喜欢（已匹配）的用户，me 在本机登录。 */
	private void matchedPair() {
		// me is registered and logged in last, so an activity opened straight after this call runs
		// as me.
		me = register("小红", 2);
		peer = register("小明", 1);
		match(me, peer);
		login(me);
	}

	/**
	 * setup() drives the activity through create, start and resume, so onCreate has read the
	 * contact from the FROM_DATA_KEY extra before the activity is returned.
	 */
	private ChatActivity open(UserInfo contact) {
		Intent intent = new Intent(app, ChatActivity.class).putExtra(ChatActivity.FROM_DATA_KEY, contact);
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		return controller.get();
	}

	private static List<ChatMessage> history(UserInfo a, UserInfo b) {
		return ChatRecordManager.loadChatRecords(0, 50, a.getUserId(), b.getUserId());
	}

	/** a 与 b 会话里内容为 text 的那一条（本地数据库），没有时为 null。 */
	private static ChatMessage row(UserInfo a, UserInfo b, String text) {
		// The scan returns the first row whose content equals text; text must not be null, because
		// equals is called on it.
		List<ChatMessage> rows = history(a, b);
		if (rows != null) {
			for (ChatMessage m : rows) {
				if (text.equals(m.getContent())) {
					return m;
				}
			}
		}
		return null;
	}

	private static boolean shows(ChatActivity chat, String text) {
		// The adapter is null until the activity has built it, so this returns false instead of
		// throwing while waitFor is still polling.
		if (chat.messageAdapter == null) {
			return false;
		}
		for (int i = 0; i < chat.messageAdapter.getCount(); i++) {
			ChatMessage m = (ChatMessage) chat.messageAdapter.getItem(i);
			if (text.equals(m.getContent())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void matchedUsersExchangeTextMessages() {
		matchedPair();
		login(peer);
		ChatActivity peerChat = open(me);
		// Going through inputListener skips the edit box and send button, so no network check
		// runs; the row is asserted right away, which shows the sent message is saved locally at
		// once.
		peerChat.inputListener.onSend("你好，我是小明");
		assertNotNull(row(peer, me, "你好，我是小明"));
		peerChat.finish();

		// Both accounts share this device's database, so me could see the row from local storage;
		// the next test clears the records to rule that out.
		login(me);
		ChatActivity myChat = open(peer);
		waitFor(() -> shows(myChat, "你好，我是小明"));
		myChat.inputListener.onSend("你好小明");
		waitFor(() -> shows(myChat, "你好小明"));
		myChat.finish();

		login(peer);
		ChatActivity again = open(me);
		waitFor(() -> shows(again, "你好小明"));
	}

	@Test
	public void aReceivedTextIsStillThereWhenTheChatOpensAgain() {
		matchedPair();
		login(peer);
		ChatActivity peerChat = open(me);
		peerChat.inputListener.onSend("记得我吗");
		peerChat.finish();
		// 对方手机上的记录不在这台手机上
		ChatRecordManager.clearChatRecords();

		login(me);
		ChatActivity myChat = open(peer);
		waitFor(() -> shows(myChat, "记得我吗"));
		myChat.finish();
		// A fresh activity must still show the text, which shows the delivered message was stored
		// when it arrived.
		assertTrue(shows(open(peer), "记得我吗"));
	}

	@Test
	public void openingShowsLocalHistoryAndThePeersProfile() {
		matchedPair();
		// Saved before the activity opens, so assertTrue can check it at once without waiting.
		saveText(peer, me, "早上好", 1000L);
		ChatActivity chat = open(peer);
		assertTrue(shows(chat, "早上好"));
		// The name arrives after the profile load, so the check waits, while the local-history
		// check above does not.
		waitFor(() -> "小明".equals(((android.widget.TextView) chat.findViewById(R.id.chat_titlebar_name)).getText().toString()));
		// 对方没上报过位置：标题栏里不出现 null
		assertFalse(((android.widget.TextView) chat.findViewById(R.id.chat_titlebar_info)).getText().toString().contains("null"));
	}

	@Test
	public void pullingDownFromAMessageRowAtTheTopLoadsOlderMessages() {
		matchedPair();
		// Sixteen texts with times 1000 to 1015 give each one a distinct order.
		for (int i = 0; i < 16; i++) {
			saveText(peer, me, "旧" + i, 1000L + i);
		}
		ChatActivity chat = open(peer);
		View decor = chat.getWindow().getDecorView();
		// The decor view is measured and laid out at an exact 480 by 800 so the list has real
		// children to touch.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		chat.msgListView.setSelection(0);
		// A second layout is needed after setSelection(0) so the children match the top of the
		// list before getChildAt is read.
		decor.layout(0, 0, 480, 800);
		// This skips any header views to take the first message row.
		View row = chat.msgListView.getChildAt(chat.msgListView.getHeaderViewsCount());
		float x = row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// Eleven events 16 ms apart: DOWN at step 0, MOVE at steps 1 to 9 and UP at step 10, each
		// 40 px lower, for a 400 px drag down starting on that row.
		for (int step = 0; step <= 10; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(down, down + step * 16, action, x, y + step * 40, 0);
			chat.msgListView.dispatchTouchEvent(e);
			e.recycle();
		}
		// After the drag the adapter holds all 16 saved rows.
		assertEquals(16, chat.messageAdapter.getCount());
	}

	@Test
	public void blankTextIsNotSent() {
		matchedPair();
		ChatActivity chat = open(peer);
		// Three spaces count as blank: the toast is shown and no row is stored.
		chat.inputListener.onSend("   ");
		assertEquals(app.getString(R.string.input_not_null), ShadowToast.getTextOfLatestToast());
		assertNull(row(me, peer, "   "));
	}

	@Test
	public void sendIsRefusedWithoutNetwork() {
		matchedPair();
		ChatActivity chat = open(peer);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the send has to fail the connectivity check.
		shadowOf(cm).setActiveNetworkInfo(null);
		// This test uses the real edit box and commit button, because inputListener.onSend would
		// not reach the click handler's network check.
		chat.inputView.getInputEdit().setText("在吗");
		chat.inputView.findViewById(R.id.chat_input_edit_commit_btn).performClick();
		assertEquals(app.getString(R.string.net_unconnect_no_send), ShadowToast.getTextOfLatestToast());
		assertNull(row(me, peer, "在吗"));
	}

	@Test
	public void failedSendIsMarkedAndCanBeResent() {
		matchedPair();
		ChatActivity chat = open(peer);
		// Logging out of the chat service makes the next send fail after its row has been saved.
		EMChatManager.getInstance().logout();
		chat.inputListener.onSend("发不出去");
		// The row is stored first and its status is then changed; a status of 2 is what this test
		// waits for after a failed send.
		waitFor(() -> row(me, peer, "发不出去").getStatus() == 2);
		assertEquals(app.getString(R.string.send_msg_failed), ShadowToast.getTextOfLatestToast());

		// Logging in again restores the chat service session, so the resend can succeed and the
		// status turns to 1.
		login(me);
		chat.adapterListener.onResendClick(row(me, peer, "发不出去"), 0);
		waitFor(() -> row(me, peer, "发不出去").getStatus() == 1);
	}

	@Test
	public void recordedVoiceIsUploadedSavedAndPlaysOnThePeersSide() throws Exception {
		matchedPair();
		ChatActivity chat = open(peer);
		// The nine bytes written here are checked again at the end, against the size of the file
		// the peer downloads.
		File voice = new File(app.getCacheDir(), "hello.amr");
		FileOutputStream out = new FileOutputStream(voice);
		out.write(new byte[] { 35, 33, 65, 77, 82, 10, 4, 5, 6 });
		out.close();
		// saved=true and a duration of 2 seconds; the peer-side player is later given a 2000 ms
		// length to match.
		chat.inputListener.onVoiceFinished(true, 2, voice.getPath());
		waitFor(() -> {
			List<ChatMessage> rows = history(me, peer);
			for (ChatMessage m : rows == null ? new java.util.ArrayList<ChatMessage>() : rows) {
				// Type 3 is the voice row; the check passes once its voice path has changed from
				// the cache file to an http URL after the upload.
				if (m.getType() == 3 && m.getVoicePath() != null && m.getVoicePath().startsWith("http")) {
					return true;
				}
			}
			return false;
		});
		// The cache recording is deleted once the upload finishes.
		assertFalse(voice.exists());
		chat.finish();
		// After the clear, the peer's chat can only show the voice message through delivery.
		ChatRecordManager.clearChatRecords();

		login(peer);
		ChatActivity peerChat = open(me);
		// A one-element array, because the lambda can only capture effectively final locals; the
		// loop keeps the last type-3 index it finds.
		final int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; peerChat.messageAdapter != null && i < peerChat.messageAdapter.getCount(); i++) {
				if (((ChatMessage) peerChat.messageAdapter.getItem(i)).getType() == 3) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		String url = ((ChatMessage) peerChat.messageAdapter.getItem(at[0])).getVoicePath();
		// getView is called directly to get the row view for that index without laying out the
		// list.
		com.dorvimex.zz.ui.itemview.ChatItemView row = (com.dorvimex.zz.ui.itemview.ChatItemView) peerChat.messageAdapter
				.getView(at[0], null, peerChat.msgListView);
		String local = com.dorvimex.zz.loader.AuditionLoader.getInstance().getLocalPath(url,
				com.dorvimex.zz.loader.AuditionLoader.CHAT_DIR, com.dorvimex.zz.loader.AuditionLoader.FILE_SUFFIX);
		// 手机的播放器认得下载下来的这个 2 秒的文件
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(2000, 0));
		// The left voice layout belongs to incoming messages, which this row is on the peer's
		// side.
		row.leftVoiceLayout.performClick();
		waitFor(() -> com.dorvimex.zz.util.AudioPlayer.isPlaying(local));
		// A length of 9 means the downloaded file matches the uploaded bytes.
		assertEquals(9, new File(local).length());
	}

	@Test
	public void slidingUpCancelsOnlyThatPress() {
		matchedPair();
		ChatActivity chat = open(peer);
		// A Boolean array with three states: null means onVoiceFinished was never called, and
		// FALSE means it reported an unsaved recording.
		final Boolean[] finished = new Boolean[1];
		ChatInputView input = chat.inputView;
		// This listener replaces the activity's own, so only the saved flag is recorded and
		// nothing is uploaded.
		input.setListener(new VoiceRecordListener(chat) {
			@Override
			public void onVoiceFinished(boolean saved, int duration, String uri) {
				finished[0] = saved;
			}
		});
		View talk = input.findViewById(R.id.chat_input_edit_voice_big_btn);
		// Pressing at y 400 and moving to y 300 slides the finger 100 px up before release; x
		// stays at 10 in touch.
		touch(talk, MotionEvent.ACTION_DOWN, 400);
		touch(talk, MotionEvent.ACTION_MOVE, 300);
		touch(talk, MotionEvent.ACTION_UP, 300);
		assertEquals(Boolean.FALSE, finished[0]);

		finished[0] = null;
		// A second press and release at the same height, with no time passing, must not call
		// onVoiceFinished at all.
		touch(talk, MotionEvent.ACTION_DOWN, 400);
		touch(talk, MotionEvent.ACTION_UP, 400);
		assertNull(finished[0]);
	}

	@Test
	public void cancellingTheMatchClosesTheChat() {
		matchedPair();
		ChatActivity chat = open(peer);
		// Passing null as the view shows the listener does not read its argument.
		new CancelMatchClickListener(chat).onClick(null);
		waitFor(chat::isFinishing);
		assertEquals("取消匹配成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearingTheHistoryEmptiesTheList() {
		matchedPair();
		saveText(peer, me, "旧消息", 1000L);
		ChatActivity chat = open(peer);
		// ClearChatListener only opens the menu dialog; the clear itself runs in
		// ClearRecordListener.
		new ClearChatListener(chat).onClick(null);
		assertNotNull(chat.menuDialog);
		new ClearRecordListener(chat).onClick(null);
		// Both the adapter and the database are empty afterwards, so the clear is not only on
		// screen.
		assertEquals(0, chat.messageAdapter.getCount());
		assertNull(row(me, peer, "旧消息"));
	}

	@Test
	public void reportingSendsTheChosenReason() {
		matchedPair();
		// 举报理由是登录时从服务端取来的应用资料里的
		UserProfile profile = com.dorvimex.zz.main.MainApp.getInstance().getUserSession().getUserProfile();
		ChatActivity chat = open(peer);
		ReportClickListener report = new ReportClickListener(chat);
		report.onClick(null);
		assertNotNull(chat.reportDialog);
		// The first reason's id is passed as the item id, with position 0, so the listener gets a
		// real reason.
		List<ReportReason> reasons = profile.getReportReasons();
		new ReportItemClickListener(report, reasons.size(), reasons).onItemClick(null, null, 0, reasons.get(0).getId());
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aMatchPushForAKnownMatchUpdatesTheMatchList() {
		// The users are set up by hand instead of with matchedPair so the match list can be loaded
		// before the push client is registered.
		me = register("小红", 2);
		peer = register("小明", 1);
		match(me, peer);
		login(me);
		// 配对列表已从服务端取到对方；服务端给 me 的配对推送（me 的推送 id 这时才知道）随后到达
		List<ListItem> items = ScreensTestBase.<MatchListResult>call(cb -> rm.loadMatchList(cb, 0, 10)).getMatchInfos();
		// The adapter is built over the same items list that the push must update; nothing else
		// refers to it.
		new RightMenuListAdapter(app, items);
		StandInServer.registerClient(me.getUserId(), "cid-" + me.getUserId());
		// get(0) throws if nothing was queued for this client id, which makes the test fail at
		// this point.
		String push = StandInServer.pollPushes("cid-" + me.getUserId()).get(0);
		PushClient.getInstance().onMessageReceived(app, push);
		waitFor(() -> "".equals(items.get(0).getLastContent()));
	}

	@Test
	public void leavingPutsTheLastMessageInTheMessageCentre() {
		matchedPair();
		ChatActivity chat = open(peer);
		chat.inputListener.onSend("再见");
		assertNotNull(row(me, peer, "再见"));
		// Leaving through back is what writes the message-centre entry; the check waits because
		// the write may happen after finishing.
		chat.onBackPressed();
		waitFor(chat::isFinishing);
		// The arguments are peer then me, the contact and the logged-in user.
		waitFor(() -> com.dorvimex.zz.db.manager.MsgCenterManager.hasMsgFromUser(peer.getUserId(), me.getUserId()));
	}

	@Test
	public void aConversationRowOpensTheOtherUserWhenTheLastMessageWasMine() {
		matchedPair();
		ChatActivity chat = open(peer);
		chat.inputListener.onSend("回头聊");
		chat.onBackPressed();
		waitFor(() -> com.dorvimex.zz.db.manager.MsgCenterManager.hasMsgFromUser(peer.getUserId(), me.getUserId()));
		// MessageView is built with the chat activity as its context and no attributes, so its
		// list reads the message-centre rows just written.
		android.widget.ListView list = (android.widget.ListView) new com.dorvimex.app.ui.view.MessageView(chat, null)
				.findViewById(R.id.message_view_listview);
		// This clicks the first row after any headers; the started intent must carry the peer even
		// though the last message came from me.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Intent next = shadowOf(chat).getNextStartedActivity();
		assertEquals(peer.getUserId(), ((UserInfo) next.getSerializableExtra(ChatActivity.FROM_DATA_KEY)).getUserId());
	}

	@Test
	public void photoShowsFullScreenAndATapCloses() {
		Intent intent = new Intent(app, PhotoFullScreenActivity.class).putExtra(PhotoFullScreenActivity.PHOTO_URL_KEY,
				ServerConfig.SERVER_URL + "/none.jpg");
		PhotoFullScreenActivity activity = Robolectric.buildActivity(PhotoFullScreenActivity.class, intent).setup().get();
		// The full-screen image view keeps the requested URL as its tag.
		assertEquals(ServerConfig.SERVER_URL + "/none.jpg", activity.findViewById(R.id.photo_fullscreen).getTag());
		activity.findViewById(R.id.photo_fullscreen_layout).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aChatPhotoZoomsOnADoubleTapAndASingleTapClosesIt() {
		matchedPair();
		// Type 2 is an image message; with no time or status set, it is the only row, so it sits
		// at adapter index 0.
		ChatMessage m = new ChatMessage();
		m.setFromUser(peer);
		m.setToUser(me);
		m.setType(2);
		m.setImageUrl(ServerConfig.SERVER_URL + "/none.jpg");
		ChatRecordManager.saveLeaveMessage(m);
		ChatActivity chat = open(peer);
		((ChatItemView) chat.messageAdapter.getView(0, null, chat.msgListView)).leftImage.performClick();
		PhotoFullScreenActivity photo = Robolectric.buildActivity(PhotoFullScreenActivity.class,
				shadowOf(chat).getNextStartedActivity()).setup().get();
		View screen = photo.getWindow().getDecorView();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Two taps 100 ms apart, less than the double-tap timeout, make a double tap; idleFor
		// moves the looper clock between them.
		touch(screen, MotionEvent.ACTION_DOWN, 100);
		touch(screen, MotionEvent.ACTION_UP, 100);
		looper.idleFor(Duration.ofMillis(100));
		touch(screen, MotionEvent.ACTION_DOWN, 100);
		touch(screen, MotionEvent.ACTION_UP, 100);
		// After a full second idle, a double tap must have zoomed the image and must not have
		// closed the activity.
		looper.idleFor(Duration.ofSeconds(1));
		assertFalse(photo.isFinishing());
		assertTrue(((ZoomImageView) photo.findViewById(R.id.photo_fullscreen)).getCurrentScale() > 1.5f);
		// 单击要等过了双击的时限才关闭
		touch(screen, MotionEvent.ACTION_DOWN, 100);
		// Right after the single tap the activity is still open; it closes only once the
		// double-tap timeout has passed on the looper clock.
		touch(screen, MotionEvent.ACTION_UP, 100);
		assertFalse(photo.isFinishing());
		looper.idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
		assertTrue(photo.isFinishing());
	}

	/**
	 * Type 1 text with status 1, the same status a sent message reaches after a successful resend;
	 * it is written straight to the local records.
	 */
	private static void saveText(UserInfo from, UserInfo to, String text, long time) {
		ChatMessage m = new ChatMessage();
		m.setFromUser(from);
		m.setToUser(to);
		m.setType(1);
		m.setContent(text);
		m.setTime(time);
		m.setStatus(1);
		ChatRecordManager.saveLeaveMessage(m);
	}

	/**
	 * Down time and event time are the same and x is fixed at 10, so only y and the action differ
	 * between calls.
	 */
	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
