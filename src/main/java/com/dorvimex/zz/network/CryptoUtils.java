/*
 * Two inverse helpers: encrypt turns text into the Base64 of its UTF-8 bytes, and decrypt turns
 * that back into the same text.
 */
package com.dorvimex.zz.network;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 请求与应答正文的可逆编码：UTF-8 文本的 Base64。
 */
public class CryptoUtils {

	public static String encrypt(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decrypt(String text) {
		// trim allows surrounding whitespace such as a trailing newline. Any other character
		// outside Base64 makes the decoder throw IllegalArgumentException.
		return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
	}
}
