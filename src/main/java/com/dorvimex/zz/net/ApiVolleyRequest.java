/*
 * Bridges one ApiRequest into Volley. Form fields and response parsing are handed to the
 * ApiRequest, while this class keeps the decoded body text so that both the success and the error
 * callback can see it.
 */
package com.dorvimex.zz.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.network.JsonUtils;
import com.dorvimex.zz.network.api.ApiRequest;

import java.util.Map;

/**
 * 把一个 ApiRequest 作为表单 POST 交给 Volley；应答在主线程交给回调，连同解码后的原始 JSON 文本。
 */
class ApiVolleyRequest<T> extends Request<T> {

	private final ApiRequest<T> apiRequest;
	private final BaseHttpCallback<T> callback;
	/**
	 * Written on Volley's network thread in parseNetworkResponse and read on the main thread at
	 * delivery, which is why it is volatile.
	 */
	private volatile String rawResponse;

	ApiVolleyRequest(String url, ApiRequest<T> apiRequest, final BaseHttpCallback<T> callback) {
		super(Method.POST, url, null);
		this.apiRequest = apiRequest;
		this.callback = callback;
		setShouldCache(false);
		// 15000 ms timeout, 0 retries and backoff 1: each call is tried once and fails after 15
		// seconds without a response.
		setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
	}

	@Override
	protected Map<String, String> getParams() {
		return apiRequest.getParams();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// Decoded before parsing, so the text is kept even when apiRequest.parseResponse returns
		// an error.
		rawResponse = decode(response);
		return apiRequest.parseResponse(response);
	}

	@Override
	protected void deliverResponse(T result) {
		if (callback != null) {
			callback.onResponse(result, rawResponse);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		if (callback != null) {
			String raw = rawResponse;
			// An HTTP error status skips parseNetworkResponse, so the text is taken from the
			// error's own response when it has one.
			if (raw == null && error.networkResponse != null) {
				raw = decode(error.networkResponse);
			}
			callback.onError(error, raw);
		}
	}

	private static String decode(NetworkResponse response) {
		try {
			return JsonUtils.decodeBody(response.data, true);
		} catch (Exception e) {
			return null;
		}
	}
}
