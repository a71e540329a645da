/*
 * getPath tries the uri's own path first, then the DATA column from the content resolver, then a
 * copy into the cache directory, and stops at the first of these that yields a path.
 */
package com.dorvimex.zz.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选图、裁剪等返回的 Uri 变成本地文件路径。
 */
public class UriUtil {

	/**
	 * file: 直接取路径；content: 先查媒体库的 DATA 列，查不到时把内容复制到缓存目录再返回该文件路径。
	 * 无法读取时返回 null。
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A uri with no scheme is treated like file: and its path is returned as is.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		String[] proj = { MediaStore.MediaColumns.DATA };
		try (Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0 && cursor.getString(index) != null) {
					return cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			// A failed query is only logged; the copy below still runs.
			Logger.warn("UriUtil", "query " + uri + " failed: " + e);
		}
		// A new cache file named from the current time in milliseconds; this method never deletes
		// it.
		File out = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis());
		try (InputStream in = context.getContentResolver().openInputStream(uri);
				OutputStream os = new FileOutputStream(out)) {
			if (in == null) {
				return null;
			}
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB blocks until read returns 0 or -1.
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			return out.getPath();
		} catch (IOException e) {
			Logger.error("UriUtil", "copy " + uri + " failed: " + e);
			return null;
		}
	}
}
