/*
 * Single-method callback, so it can be written as a lambda taking the success flag.
 */
package com.dorvimex.zz.chat.callback;

/**
 * 本地保存/发送结果回调
 */
public interface ChatSendCallback {
	void onResult(boolean success);
}
