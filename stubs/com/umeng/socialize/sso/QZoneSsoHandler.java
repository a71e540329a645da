// Stand-in for the Umeng social SDK's QZoneSsoHandler: the QQ Zone handler.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {

	/**
	 * Unlike the SDK handler, appId and appKey are dropped.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QZONE;
	}
}
