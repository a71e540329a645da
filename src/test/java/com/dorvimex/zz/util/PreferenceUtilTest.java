/*
 * Checks what the two clearing paths remove from shared preferences: clearUserPrefs drops the
 * signed-in user's session, login state and stored info but keeps settings, and clear empties only
 * the file it names.
 */
package com.dorvimex.zz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void clearUserPrefsDropsTheUserButKeepsSettings() {
		PreferenceUtil.saveSession(ctx, 42L, "key-42");
		PreferenceUtil.saveLoginState(ctx, true, "42");
		PreferenceUtil.putString(ctx, "login_success_user_info", "{}");
		PreferenceUtil.putBoolean(ctx, "is_push_msg_setting", false);

		ToastUtil.clearUserPrefs(ctx);

		// -1 is the user id read back when no session is stored.
		assertEquals(-1L, PreferenceUtil.getSessionInfo(ctx).getUserId());
		assertFalse(ToastUtil.isLoggedIn(ctx));
		assertEquals("", PreferenceUtil.getString(ctx, "login_success_user_info", ""));
		// The push setting was stored as false, so reading it with a default of true proves it
		// survived.
		assertFalse(PreferenceUtil.getBoolean(ctx, "is_push_msg_setting", true));
	}

	@Test
	public void clearEmptiesOnlyTheNamedFile() {
		PreferenceUtil.putInt(ctx, "KEY_PLAY_SETTING", 0, "setting_preference");
		PreferenceUtil.putBoolean(ctx, "is_first_time_login", false);

		PreferenceUtil.clear(ctx, "setting_preference");

		// KEY_PLAY_SETTING falls back to its default 2 once its named file is emptied, while the
		// default file keeps is_first_time_login as false.
		assertEquals(2, PreferenceUtil.getInt(ctx, "KEY_PLAY_SETTING", 2, "setting_preference"));
		assertFalse(PreferenceUtil.getBoolean(ctx, "is_first_time_login", true));
	}
}
