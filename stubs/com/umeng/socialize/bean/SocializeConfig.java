// Stand-in for the Umeng social SDK's SocializeConfig (obfuscated members as the app calls them):
// the platform handlers added to the SDK, looked up by platform or by activity request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class SocializeConfig {
	private static final SocializeConfig INSTANCE = new SocializeConfig();
	private final Map<SHARE_MEDIA, UMSsoHandler> handlers = new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);

	public static SocializeConfig getSocializeConfig() {
		return INSTANCE;
	}

	/** Called once when the app creates its controller; nothing is configured by default here. */
	public void p() {
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getPlatform(), handler);
	}

	public synchronized UMSsoHandler getHandler(SHARE_MEDIA platform) {
		return handlers.get(platform);
	}

	/** The handler waiting for the activity result with this request code, or null. */
	public synchronized UMSsoHandler a(int requestCode) {
		for (UMSsoHandler handler : handlers.values()) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}
}
