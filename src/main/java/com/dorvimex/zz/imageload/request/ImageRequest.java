/*
 * Volley request that turns the response bytes into a Bitmap. parseNetworkResponse decodes on a
 * network thread with the custom decoder or BitmapFactory. deliverResponse then stores the result,
 * caches it under the url and tells the listener. The listener is also Volley's error listener, so
 * a failed fetch or failed decode reaches its onErrorResponse.
 */
package com.dorvimex.zz.imageload.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvimex.zz.imageload.decode.ImageDecoder;

/**
 * 一次图片加载请求；getUrl() 是请求的地址，getBitmap() 是加载结果。
 */
public class ImageRequest extends Request<Bitmap> {
	private final ImageLoadListener listener;
	private final LruCache<String, Bitmap> memoryCache;
	private final Bitmap.Config config;
	private final ImageDecoder decoder;
	private Bitmap bitmap;

	/**
	 * @param memoryCache where the decoded bitmap is kept, or null to keep it nowhere
	 */
	public ImageRequest(String url, ImageLoadListener listener, LruCache<String, Bitmap> memoryCache,
			Bitmap.Config config, ImageDecoder decoder) {
		super(Method.GET, url, listener);
		this.listener = listener;
		this.memoryCache = memoryCache;
		this.config = config;
		this.decoder = decoder;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		// ImageLoader uses this to hand over a memory-cache hit without a network trip.
		this.bitmap = bitmap;
	}

	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		Bitmap result;
		if (decoder != null) {
			result = decoder.decodeResponse(response);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With config null, BitmapFactory keeps its own default of ARGB_8888.
			if (config != null) {
				options.inPreferredConfig = config;
			}
			// Decodes at full size with no sampling, so a large image is loaded whole.
			result = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
		}
		if (result == null) {
			return Response.error(new ParseError(response));
		}
		// parseCacheHeaders turns the HTTP cache headers into the entry Volley's disk cache stores
		// when setShouldCache is true.
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Bitmap response) {
		bitmap = response;
		if (memoryCache != null) {
			// Keyed by getUrl(), the key ImageLoader looks up, so a later load of this url is a
			// hit.
			memoryCache.put(getUrl(), response);
		}
		listener.onImageLoaded(this, false);
	}
}
