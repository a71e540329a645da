package com.dorvimex.app.ui.view;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorvimex.zz.AppTestBase;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainActivity;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.MatchStatusResult;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.net.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoMatchViewTest extends AppTestBase {

	private static void runFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** 甲先喜欢乙；乙登录后在卡片里喜欢甲，双方匹配，弹出匹配对话框。 */
	@Test
	public void mutualLikeOpensMatchDialogAndDetailOpensAndCloses() throws Exception {
		String phoneB = register("乙" + newPhone().substring(8), "secret1");
		long idB = MainApp.getInstance().getUserSession().getUserInfo().getUserId();
		MainApp.getInstance().logout2();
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
		MainApp.getInstance().logout2();
		login(phoneB, "secret1");

		MainActivity main = launch(MainActivity.class);
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content_frame);
		runFor(2500);
		waitUntil(() -> content.getChildAt(0) instanceof PhotoMatchView);
		PhotoMatchView cards = (PhotoMatchView) content.getChildAt(0);
		int index = -1;
		for (int i = 0; i < cards.users.size(); i++) {
			if (((UserInfo) cards.users.get(i)).getUserId() == idA) {
				index = i;
			}
		}
		assertTrue(index >= 0);

		// 打开、关闭卡片详情
		cards.currentIndex = index;
		new CardSlideListener(cards).onCardClick(cards, index);
		runFor(500);
		assertEquals(View.VISIBLE, cards.hiddenPage.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_bar_style_two).getVisibility());
		click(main, R.id.bottom_bar_style_two_back);
		runFor(500);
		assertEquals(View.GONE, main.findViewById(R.id.bottom_bar_style_two).getVisibility());

		// 向右滑：喜欢
		new CardSlideListener(cards).onCardSwiped(index, 1);
		waitUntil(() -> latestDialog() instanceof MatchDialog && latestDialog().isShowing());
		assertTrue(latestDialog() instanceof MatchDialog);
		clickInDialog(main.getString(R.string.match_success_view_exploration));
		assertTrue(!latestDialog().isShowing());
		main.exitApp(true);
	}
}
