/*
 * A callback chain: onResponse leads to onSuccess, and onError leads to onErrorResponse and then
 * onFailure. Overriding a link without calling super stops the links after it from running.
 */
package com.dorvimex.zz.http.callback;

import com.android.volley.VolleyError;

/**
 * 服务端请求的回调。RequestManager 成功时调用 onResponse，失败时调用 onError；
 * 默认实现把 onResponse 转给 onSuccess，把 onError 依次转给 onErrorResponse 与 onFailure，
 * 子类只需覆盖自己用到的那一个。第二个参数是服务端返回的原始 JSON 文本（失败时可能为空）。
 */
public abstract class BaseHttpCallback<T> {

	public void onResponse(T result, String rawResponse) {
		onSuccess(result, rawResponse);
	}

	public void onSuccess(T result, String rawResponse) {
	}

	public void onError(VolleyError error, String rawResponse) {
		onErrorResponse(error, rawResponse);
	}

	public void onErrorResponse(VolleyError error, String rawResponse) {
		onFailure(error, rawResponse);
	}

	public void onFailure(VolleyError error, String rawResponse) {
	}
}
