/*
 * Turns a Bitmap into a display form and sets it on an ImageView or View: a circle, a centred
 * square, or a blurred copy. It also decodes content URIs at reduced size and recycles bitmaps.
 * The blur first shrinks by BLUR_SCALE, then runs boxBlur twice over one int array of ARGB pixels,
 * once down the columns and once along the rows. The ImageView then scales the small result back
 * up. Each setter builds a new bitmap and leaves the input alone.
 */
package com.dorvimex.zz.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加工后显示：圆形、居中裁成正方形、模糊、作背景；按采样率解码；回收。
 */
public class BitmapUtil {

	/** 模糊前的缩小倍数与模糊半径（像素，缩小后）。 */
	private static final int BLUR_SCALE = 8;

	/**
	 * With radius 2, each output pixel averages up to five pixels per pass, and fewer at the
	 * edges.
	 */
	private static final int BLUR_RADIUS = 2;

	/**
	 * 以短边为直径裁成圆形显示。
	 */
	public static void setRoundBitmap(Context context, Bitmap bitmap, ImageView imageView) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		// Shifts the shader so the centred square lands at the canvas origin. Example: a 400x300
		// bitmap gives size 300 and a translate of (-50, 0), so source columns 50 to 349 fill the
		// circle.
		m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		// Only pixels inside the circle are painted; the rest of the ARGB_8888 output stays
		// transparent.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		imageView.setImageBitmap(out);
	}

	/**
	 * 取居中的正方形部分显示。
	 */
	public static void setCroppedBitmap(Context context, Bitmap bitmap, ImageView imageView) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Uses the same centring as the round version, but with integer division: a 401x300 bitmap
		// starts at x 50.
		Bitmap out = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		imageView.setImageBitmap(out);
	}

	/**
	 * 缩小后做横竖两遍均值模糊再显示，由 ImageView 放大。
	 */
	public static void setBlurBitmap(Context context, Bitmap bitmap, ImageView imageView) {
		// Integer division with a floor of 1, so a bitmap narrower than BLUR_SCALE still gives a
		// 1-pixel side. Example: 1080x720 becomes 135x90.
		int w = Math.max(1, bitmap.getWidth() / BLUR_SCALE);
		int h = Math.max(1, bitmap.getHeight() / BLUR_SCALE);
		// The copy is mutable ARGB_8888, because setPixels needs a mutable target and boxBlur
		// unpacks 8-bit ARGB channels.
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] px = new int[w * h];
		small.getPixels(px, 0, w, 0, 0, w, h);
		// First pass runs along columns: w lines one index apart, each h pixels long with a step
		// of w.
		px = boxBlur(px, w, h, 1, w);
		// Second pass runs along rows: h lines w indices apart, each w pixels long with a step of
		// 1.
		px = boxBlur(px, h, w, w, 1);
		small.setPixels(px, 0, w, 0, 0, w, h);
		imageView.setImageBitmap(small);
	}

	/**
	 * 沿一个方向做均值模糊：lines 条线，每条 len 个像素，step 为线内相邻像素的下标间隔，lineStep 为线间间隔。
	 */
	private static int[] boxBlur(int[] src, int lines, int len, int lineStep, int step) {
		// In both call shapes, lines times len equals the array length, so every index of dst is
		// written exactly once.
		int[] dst = new int[src.length];
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at both ends of the line, and n counts only the pixels
				// inside it. Example: at i 0 with radius 2, k runs 0 to 2 and n is 3.
				for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(len - 1, i + BLUR_RADIUS); k++) {
					int c = src[l * lineStep + k * step];
					// The unsigned shift keeps alpha in 0..255; a signed shift would carry the
					// sign bit down.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				// Each channel average stays in 0..255, so shifting it back cannot spill into a
				// neighbouring channel.
				dst[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return dst;
	}

	public static void setBackground(Activity activity, Bitmap bitmap, View view) {
		view.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
	}

	/**
	 * 以 1/sample 的边长解码；读不到时返回 null。
	 */
	public static Bitmap decodeUri(Activity activity, Uri uri, int sample) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Values of 1 or less act as 1, and BitmapFactory rounds other values down to a power of
		// two.
		opts.inSampleSize = sample;
		// openInputStream throws FileNotFoundException, which is an IOException, for a missing
		// URI. The try-with-resources block closes the stream on every path.
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			// decodeStream returns null instead of throwing when the data is not an image, so null
			// also covers that case.
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			Logger.error("BitmapUtil", "decode " + uri + " failed: " + e);
			return null;
		}
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
