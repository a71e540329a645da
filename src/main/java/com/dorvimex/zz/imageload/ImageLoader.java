/*
 * Process-wide image loader. init must run before any load, creating the Volley queue and an
 * LruCache. Each load builds an ImageRequest and answers at once from memory when it can.
 * Otherwise it queues the request, and ImageRequest.deliverResponse then fills the cache and calls
 * the listener. The returned request can be handed to an ImageRequestHolder to be cancelled later.
 */
package com.dorvimex.zz.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorvimex.zz.imageload.decode.ImageDecoder;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;

/**
 * 图片加载：Volley 拉取网络图片，内存 LruCache 缓存已解码的图片。
 * Calls are made on the main thread; listeners are called there too.
 */
public class ImageLoader {
	private static ImageLoader instance;

	private RequestQueue requestQueue;
	private LruCache<String, Bitmap> memoryCache;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void init(Context context) {
		// The queue is made once, but each init replaces the memory cache and drops every bitmap
		// cached so far.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// An eighth of the heap, counted in KB.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are in KB to match the limit; a bitmap under 1 KB counts as 0 and uses up
				// no space.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	/**
	 * @param memoryCache 是否使用内存缓存
	 * @param diskCache 是否使用 Volley 的磁盘缓存
	 */
	public ImageRequest loadImage(String url, ImageLoadListener listener, boolean memoryCache, boolean diskCache) {
		return loadImageWithDecoder(url, listener, memoryCache, diskCache, null, null);
	}

	/**
	 * A bitmap already in memory goes to the listener at once with isImmediate true; otherwise it
	 * is fetched and the listener gets it later with isImmediate false.
	 *
	 * @param config 默认解码的像素格式，null 时为 ARGB_8888
	 * @param decoder 自定义解码，null 时按 config 解码
	 */
	public ImageRequest loadImageWithDecoder(String url, ImageLoadListener listener, boolean memoryCache,
			boolean diskCache, Bitmap.Config config, ImageDecoder decoder) {
		// With memoryCache false the request gets a null cache, so the fetched bitmap is not
		// stored, as well as not looked up.
		ImageRequest request = new ImageRequest(url, listener, memoryCache ? this.memoryCache : null,
				config, decoder);
		request.setShouldCache(diskCache);
		// A null url skips the lookup, since LruCache.get throws on a null key.
		Bitmap cached = (memoryCache && url != null) ? this.memoryCache.get(url) : null;
		if (cached != null) {
			request.setBitmap(cached);
			// The listener runs before this method returns, so the caller sees the bitmap before
			// it gets the request back.
			listener.onImageLoaded(request, true);
		} else {
			requestQueue.add(request);
		}
		return request;
	}

	/**
	 * 释放内存缓存（内存不足时）
	 */
	public void clearMemory() {
		// Calling this before init throws, since memoryCache is still null.
		memoryCache.evictAll();
	}
}
