// Stand-in for the Umeng social SDK's TencentWBSsoHandler: the Tencent Weibo handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.TENCENT;
	}
}
