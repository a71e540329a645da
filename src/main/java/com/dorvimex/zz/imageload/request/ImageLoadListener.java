package com.dorvimex.zz.imageload.request;

import com.android.volley.Response;

/**
 * 图片加载监听：onErrorResponse(VolleyError) 来自 Response.ErrorListener。
 */
public interface ImageLoadListener extends Response.ErrorListener {
	/**
	 * @param isImmediate true when the bitmap came from the memory cache during the load call
	 */
	void onImageLoaded(ImageRequest request, boolean isImmediate);
}
