package com.dorvimex.zz.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

	@Test
	public void shareReportsItsResultToTheCallback() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		List<Boolean> results = new ArrayList<Boolean>();

		ShareHelper.shareVideo(activity, "标题", "http://127.0.0.1/share", "内容", "http://127.0.0.1/a.png", results::add);

		assertEquals(1, results.size());
		assertTrue(results.get(0));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tencentIsAuthorisedBeforeThePost() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		List<Boolean> results = new ArrayList<Boolean>();

		ShareHelper.shareToTencent(activity, "http://127.0.0.1/a.png", "http://127.0.0.1/share", "标题", "内容", results::add);

		assertTrue(OauthHelper.isAuthenticated(activity, SHARE_MEDIA.TENCENT));
		assertEquals(1, results.size());
		assertTrue(results.get(0));
	}
}
