/*
 * Robolectric tests of the card-matching screen and the left menu's share dialog, running against
 * StandInServer with accounts created through the register and login flows of AppTestBase. Each
 * test launches the main activity and advances the paused main-looper clock with runFor or
 * waitUntil, so server answers and animations get processed. It then reads PhotoMatchView's fields
 * (cardPanel, users, currentIndex, hiddenPage) directly to see which user is on top. Every test
 * ends with exitApp(true), and the base class's @After step waits for requests still in flight.
 */
package com.dorvimex.app.ui.view;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorvimex.zz.AppTestBase;
import com.dorvimex.zz.MainLooper;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainActivity;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.MatchStatusResult;
import com.dorvimex.zz.model.UserListResult;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.view.widget.cardslidepanel.CardSlidePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoMatchViewTest extends AppTestBase {

	private static void runFor(long millis) {
		// idleFor moves the paused clock forward and runs everything due within that span, so
		// delayed posts such as card animations and search timeouts complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** 当前用户跳过（不喜欢）除 keep 以外的所有人，让卡片里只剩 keep。 */
	private static void skipAllBut(long keep) {
		// Each round fetches up to 30 users from offset 0 and sends a likeUser request with 2 for
		// every user except keep; it stops after at most 20 rounds, or earlier once a fetch
		// returns nobody else.
		for (int round = 0; round < 20; round++) {
			List<UserInfo> users = new ArrayList<UserInfo>();
			// One-element arrays let the anonymous callbacks, which run on the main looper during
			// waitUntil, change values the loop reads.
			boolean[] done = new boolean[1];
			RequestManager.getInstance().requestUsers(new BaseHttpCallback<UserListResult>() {
				@Override
				public void onResponse(UserListResult result, String raw) {
					if (result != null && result.getUserInfos() != null) {
						users.addAll(result.getUserInfos());
					}
					done[0] = true;
				}
			}, 0, 30);
			waitUntil(() -> done[0]);
			int[] pending = new int[1];
			for (UserInfo user : users) {
				if (user.getUserId() != keep) {
					pending[0]++;
					RequestManager.getInstance().likeUser(new BaseHttpCallback<MatchStatusResult>() {
						@Override
						public void onResponse(MatchStatusResult result, String raw) {
							pending[0]--;
						}
					}, user.getUserId(), 2);
				}
			}
			// No requests were sent, so only keep (or nobody) came back and the skipping is
			// finished.
			if (pending[0] == 0) {
				return;
			}
			waitUntil(() -> pending[0] == 0);
		}
	}

	/** 有别的用户时注册：卡片出现；一张张划走不会重复，丢下的最后一张又回来，都划完后加载页说没有找到人。 */
	@Test
	public void cardsComeOnceUntilNobodyIsLeft() throws Exception {
		// Three extra accounts give the final user at least three cards to swipe, which the size
		// check at the end relies on.
		for (int i = 0; i < 3; i++) {
			register("卡片" + newPhone().substring(8), "secret1");
			MainApp.getInstance().logout();
		}
		MainActivity main = launch(MainActivity.class);
		register("看卡" + newPhone().substring(8), "secret1");
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content_frame);
		String nobody = main.getString(R.string.main_loading_searching_no_one_tips);
		Set<Long> swiped = new HashSet<Long>();
		long dropped = 0;
		while (true) {
			// Each round waits for either a card view or the nobody toast, then lets the answers
			// to concurrent search requests settle before deciding which of the two it got.
			runFor(2500);
			waitUntil(() -> content.getChildAt(0) instanceof PhotoMatchView || nobody.equals(toast()));
			// 同时发出的几次找人都有了回复
			runFor(2500);
			MainLooper.settleRequests();
			if (!(content.getChildAt(0) instanceof PhotoMatchView)) {
				break;
			}
			assertNotEquals(nobody, toast());
			PhotoMatchView cards = (PhotoMatchView) content.getChildAt(0);
			// dropped holds the id of the last user in the previous deck; when it is set, the next
			// deck must start with that same user.
			if (dropped != 0) {
				assertEquals(dropped, cards.cardPanel.getTopCard().getUser().getUserId());
			}
			while (content.getChildAt(0) == cards) {
				// Set.add returns false for an id already seen, so the assertion fails if any user
				// comes up on top a second time.
				assertTrue(swiped.add(cards.cardPanel.getTopCard().getUser().getUserId()));
				cards.cardPanel.swipeOut(CardSlidePanel.DIRECTION_LEFT);
				runFor(50);
				// 上一张还在飞出时就划了这一张：出来的仍是下一个人
				if (cards.currentIndex < cards.users.size()) {
					assertEquals(cards.users.get(cards.currentIndex), cards.cardPanel.getTopCard().getUser());
				}
			}
			// The deck's last user is kept for the check at the start of the next round.
			dropped = ((UserInfo) cards.users.get(cards.users.size() - 1)).getUserId();
		}
		assertEquals(nobody, toast());
		// The three users registered at the start must all have been swiped, at minimum.
		assertTrue(swiped.size() >= 3);
		main.exitApp(true);
	}

	@Test
	public void theLeftMenusShareCarriesATitle() throws Exception {
		register("分享" + newPhone().substring(8), "secret1");
		MainActivity main = launch(MainActivity.class);
		waitUntil(() -> MainApp.getInstance().getUserSession().getUserProfile() != null);
		click(main, R.id.left_share);
		View circle = latestDialog().findViewById(R.id.dialog_share_wechat_circle);
		// The click listener of the share dialog's circle button is read through the shadow, and
		// its title field is checked without performing the click.
		String title = ((LeftMenuShareListener) shadowOf(circle).getOnClickListener()).title;
		assertTrue(title != null && !title.isEmpty());
		main.exitApp(true);
	}

	/** 甲先喜欢乙；乙登录后在卡片里喜欢甲，双方匹配，弹出匹配对话框。 */
	@Test
	public void mutualLikeOpensMatchDialogAndDetailOpensAndCloses() throws Exception {
		String phoneB = register("乙" + newPhone().substring(8), "secret1");
		long idB = MainApp.getInstance().getUserSession().getUserInfo().getUserId();
		MainApp.getInstance().logout();
		register("甲" + newPhone().substring(8), "secret1");
		long idA = MainApp.getInstance().getUserSession().getUserInfo().getUserId();
		final boolean[] liked = new boolean[1];
		RequestManager.getInstance().likeUser(new BaseHttpCallback<MatchStatusResult>() {
			@Override
			public void onResponse(MatchStatusResult result, String raw) {
				liked[0] = true;
			}
		}, idB, 1);
		waitUntil(() -> liked[0]);
		MainApp.getInstance().logout();
		login(phoneB, "secret1");
		// B skips everyone else, so A is in the deck when the main screen loads.
		skipAllBut(idA);

		MainActivity main = launch(MainActivity.class);
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content_frame);
		runFor(2500);
		waitUntil(() -> content.getChildAt(0) instanceof PhotoMatchView);
		PhotoMatchView cards = (PhotoMatchView) content.getChildAt(0);
		int index = -1;
		// The loop keeps the last index whose id matches A; -1 means A is missing, and the next
		// assertion fails.
		for (int i = 0; i < cards.users.size(); i++) {
			if (((UserInfo) cards.users.get(i)).getUserId() == idA) {
				index = i;
			}
		}
		assertTrue(index >= 0);

		// 打开、关闭卡片详情
		cards.currentIndex = index;
		// The listener is called directly, with currentIndex set to A's position, instead of a
		// real tap on the card.
		new CardSlideListener(cards).onCardClick(cards, index);
		runFor(500);
		assertEquals(View.VISIBLE, cards.hiddenPage.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_bar_style_two).getVisibility());
		click(main, R.id.bottom_bar_style_two_back);
		runFor(500);
		assertEquals(View.GONE, main.findViewById(R.id.bottom_bar_style_two).getVisibility());

		// 把这唯一的一张向右拖走：喜欢，卡堆随即丢下；刷新详情的计时和“继续探索”都没有卡可读
		View panel = cards.cardPanel;
		// The three synthetic events share one timestamp and move from x=10 to width minus 10 at
		// y=10, a drag to the right across nearly the whole panel.
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, panel.getWidth() - 10, 10, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, panel.getWidth() - 10, 10, 0));
		// The dialog appears only after the like's answer is handled, so the wait checks both the
		// dialog type and that it is showing.
		waitUntil(() -> latestDialog() instanceof MatchDialog && latestDialog().isShowing());
		runFor(500);
		assertTrue(latestDialog() instanceof MatchDialog);
		clickInDialog(main.getString(R.string.match_success_view_exploration));
		assertTrue(!latestDialog().isShowing());

		// 右边菜单的配对列表从服务端取到这次配对
		RightMenu menu = (RightMenu) ((ViewGroup) main.findViewById(R.id.main_right_drawer)).getChildAt(0);
		// Calling onMenuOpened directly makes the right menu load its match list; its title then
		// shows the count, which should be 1 for the new match.
		menu.onMenuOpened();
		waitUntil(() -> "1".equals(menu.titleValueView.getText().toString()));
		assertEquals("1", menu.titleValueView.getText().toString());
		main.exitApp(true);
	}
}
