/*
 * Builds and starts the single app-wide Volley queue once. RequestManager reads it through
 * getRequestQueue and reports an error while it is still null.
 */
package com.dorvimex.zz.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 建立全局的 Volley 请求队列，由 MainApp.onCreate 调用。
 */
public class NetworkInitializer {

	private static RequestQueue requestQueue;

	public static void init(Context context) {
		// Later calls return without rebuilding, so the queue stays the same for the life of the
		// process.
		if (requestQueue == null) {
			// 与 Volley.newRequestQueue 在 API 9 及以上时一样：HttpURLConnection 加磁盘缓存
			File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
			// 一个网络线程：请求按发出的先后到达服务端（划走卡片时先发喜欢，再要更多的人）
			requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()), 1);
			requestQueue.start();
		}
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
