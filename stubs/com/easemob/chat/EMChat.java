// Stand-in for the EaseMob chat SDK's EMChat: SDK set-up and the login state.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();

	Context appContext;
	boolean debugMode;
	boolean appInited;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	/** Like the SDK, a user who was logged in when the app last ran is logged in again. */
	public void init(Context context) {
		appContext = context.getApplicationContext();
		String user = appContext.getSharedPreferences("easemob", Context.MODE_PRIVATE).getString("user", null);
		if (user != null) {
			EMChatManager.getInstance().login(user, null, null);
		}
	}

	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** Messages polled before this call wait and are then handed over as offline messages. */
	public void setAppInited() {
		appInited = true;
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
