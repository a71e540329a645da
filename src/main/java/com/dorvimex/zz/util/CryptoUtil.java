/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.dorvimex.zz.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码等敏感字段发送前的单向摘要：UTF-8 字节的 MD5，32 位小写十六进制。
 * 注册、登录、改密、找回密码都经由同一个 encrypt，服务端比较的是同一种摘要。
 */
public class CryptoUtil {

	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255 so %02x prints exactly two digits;
				// byte -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
