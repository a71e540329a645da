/*
 * Decodes full-screen photo bytes into a Bitmap for PhotoFullScreenActivity. After each
 * out-of-memory error it tries again, first at sample size 2 and then at 4, both in RGB_565. An
 * empty body, or a third failure, returns null.
 */
package com.dorvimex.zz.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.dorvimex.zz.imageload.decode.ImageDecoder;
import com.dorvimex.zz.util.BitmapUtil;

class PhotoDecoder implements ImageDecoder {
	final PhotoFullScreenActivity activity;

	PhotoDecoder(PhotoFullScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public Bitmap decodeResponse(NetworkResponse response) {
		byte[] bytes = response.data;
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap result = null;
		if (bytes.length != 0) {
			// On out-of-memory, retry with a larger sample size and RGB_565
			try {
				result = BitmapFactory.decodeByteArray(bytes, 0,
					bytes.length, options);
			} catch (OutOfMemoryError e) {
				try {
					// Size 2 halves each side, so a 4000x3000 photo becomes 2000x1500. At 2 bytes
					// per pixel instead of ARGB_8888's 4, that is about 6 MB rather than 48 MB.
					options.inSampleSize = 2;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					result = BitmapFactory.decodeByteArray(bytes,
						0, bytes.length, options);
				} catch (OutOfMemoryError e2) {
					try {
						// The same photo becomes 1000x750, about 1.5 MB.
						options.inSampleSize = 4;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						result = BitmapFactory.decodeByteArray(
							bytes, 0, bytes.length, options);
					} catch (OutOfMemoryError e3) {
						if (result != null)
							BitmapUtil.recycle((Bitmap) null);
					}
				}
			}
		}

		return result;
	}
}
