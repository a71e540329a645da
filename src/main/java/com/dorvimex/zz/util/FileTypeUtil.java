/*
 * Checks local paths: whether a regular file exists, how big it is, deleting it, and whether its
 * first bytes match a known image format. Every method goes through isFileExist first. A null,
 * empty or directory path therefore gives false, 0 or no action instead of an exception.
 */
package com.dorvimex.zz.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地文件的存在、大小、删除与类型判断。
 */
public class FileTypeUtil {

	/**
	 * 路径非空且指向一个存在的普通文件。
	 */
	public static boolean isFileExist(String path) {
		return path != null && path.length() > 0 && new File(path).isFile();
	}

	public static void deleteFile(String path) {
		if (isFileExist(path)) {
			new File(path).delete();
		}
	}

	/**
	 * 文件字节数；文件不存在时为 0。
	 */
	public static long getFileSize(String path) {
		return isFileExist(path) ? new File(path).length() : 0L;
	}

	/**
	 * 按文件头判断是否为图片（JPEG、PNG、GIF、BMP、WEBP），与扩展名无关。
	 */
	public static boolean isImageFile(String path) {
		if (!isFileExist(path)) {
			return false;
		}
		// Twelve bytes covers the longest signature checked; the last test reads offsets 8 to 11.
		byte[] h = new byte[12];
		int n;
		try (InputStream in = new FileInputStream(path)) {
			// One read may return fewer bytes than asked, or -1 for an empty file. Each test below
			// first checks that n covers the bytes it compares, so unread zero bytes never match.
			n = in.read(h);
		} catch (IOException e) {
			return false;
		}
		if (n >= 3 && (h[0] & 0xff) == 0xFF && (h[1] & 0xff) == 0xD8 && (h[2] & 0xff) == 0xFF) {
			return true;
		}
		// Java bytes are signed, so values above 0x7F are masked before comparing, while ASCII
		// letters compare directly.
		if (n >= 4 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
			return true;
		}
		if (n >= 4 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8') {
			return true;
		}
		if (n >= 2 && h[0] == 'B' && h[1] == 'M') {
			return true;
		}
		return n >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
				&& h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P';
	}
}
