// Stand-in for the Umeng social SDK's share content base (obfuscated setters as the app calls
// them): title d, target URL b, text a, image a.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
	String title;
	String targetUrl;
	String text;
	UMImage image;

	public abstract SHARE_MEDIA getTargetPlatform();

	public void d(String title) {
		this.title = title;
	}

	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void a(String text) {
		this.text = text;
	}

	public void a(UMImage image) {
		this.image = image;
	}
}
