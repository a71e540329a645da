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

	public void init(Context context) {
		appContext = context.getApplicationContext();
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
