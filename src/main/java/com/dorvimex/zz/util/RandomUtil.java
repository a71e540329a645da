/*
 * Builds random strings of digits and ASCII letters from one shared java.util.Random.
 */
package com.dorvimex.zz.util;

import java.util.Random;

/**
 * 随机字符串。
 */
public class RandomUtil {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static final Random RANDOM = new Random();

	/**
	 * 由数字和大小写字母组成、长度为 length 的随机串。
	 */
	public static String randomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is picked uniformly from the 62 in CHARS; a length of 0 gives an
			// empty string.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
