// Stand-in for the Umeng social SDK's OauthHelper: the platforms authorised in this process.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class OauthHelper {
	private static final Map<SHARE_MEDIA, String> uids = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

	public static synchronized boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return uids.containsKey(platform);
	}

	public static synchronized void setAuthenticated(Context context, SHARE_MEDIA platform, String uid) {
		uids.put(platform, uid);
	}
}
