/*
 * Hook that replaces ImageRequest's default decoding; a null result becomes a ParseError.
 */
package com.dorvimex.zz.imageload.decode;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;

/**
 * 自定义图片解码；返回 null 表示解码失败。Runs on a Volley network thread.
 */
public interface ImageDecoder {
	Bitmap decodeResponse(NetworkResponse response);
}
