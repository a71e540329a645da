// Stand-in for the Umeng social SDK's UMSocialService (obfuscated members as the app calls them).
// Nothing is posted anywhere: a share checks that the platform's handler was added and that the
// content set is for that platform (Tencent Weibo also needs an authorisation first), then
// reports 200, or 500 when a check fails, to the post listener.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.utils.OauthHelper;

import java.util.UUID;

public class UMSocialService {
	private final SocializeEntity entity;
	private BaseShareContent media;

	UMSocialService(String descriptor) {
		this.entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public SocializeConfig c() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent content) {
		this.media = content;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		if (getConfig().getHandler(platform) == null) {
			listener.onError(new SocializeException("no handler added for " + platform), platform);
			return;
		}
		// The SDK opens the platform's own authorisation step, but here a random uid is authorised
		// at once.
		Bundle value = new Bundle();
		value.putString("uid", UUID.randomUUID().toString());
		OauthHelper.setAuthenticated(context, platform, value.getString("uid"));
		listener.onComplete(value, platform);
	}

	/** Posts the current share media to the platform. */
	public void b(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		// No request leaves the device, whereas the SDK posts to the platform.
		boolean ok = getConfig().getHandler(platform) != null && media != null && media.getTargetPlatform() == platform
				&& (platform != SHARE_MEDIA.TENCENT || OauthHelper.isAuthenticated(context, platform));
		listener.onComplete(platform, ok ? 200 : 500, entity);
	}
}
