/*
 * Collects the requests a page starts so cancelAll can cancel them together and empty the list,
 * leaving the holder ready for reuse.
 */
package com.dorvimex.zz.imageload.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一组图片请求，页面关闭时一起取消。
 */
public class ImageRequestHolder {
	private final List<ImageRequest> requests = new ArrayList<ImageRequest>();

	public void addRequest(ImageRequest request) {
		requests.add(request);
	}

	/**
	 * A cancelled request no longer reaches its listener.
	 */
	public void cancelAll() {
		for (ImageRequest request : requests) {
			request.cancel();
		}
		requests.clear();
	}
}
