// Stand-in for the Umeng social SDK's UMSsoHandler: a platform handler added to the SDK. The
// stand-in authorises at once (UMSocialService.doOauthVerify), so an activity result brings
// nothing more.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler extends aa {

	public abstract SHARE_MEDIA getPlatform();

	public int getRequestCode() {
		return 5650 + getPlatform().ordinal();
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		authorizeCallBack(requestCode, resultCode, data);
	}
}
