/*
 * Launches the camera, the gallery picker and the crop screen for a result, and shrinks images
 * into JPEG files in the crop directory. takePhoto and both cropImage overloads write to the same
 * camera.jpg, so cropping a photo replaces it, and the caller reads the result from getCameraPath.
 * pickImage stores the crop size in static fields that the two-argument cropImage reads later. The
 * pick must therefore come first for its size to apply.
 */
package com.dorvimex.zz.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorvimex.zz.base.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 拍照、选图、裁剪与图片压缩。请求码：30000 拍照，30001 裁剪结果，30002 从相册选图。
 * 拍照与裁剪的输出都写在同一个文件（getCameraPath）。
 */
public class FileUtil {

	private static final int REQUEST_CAMERA = 30000;

	private static final int REQUEST_CROP = 30001;

	private static final int REQUEST_PICK = 30002;

	/** 压缩后图片的最长边（像素）。 */
	static final int MAX_IMAGE_SIDE = 1280;

	/** 选图时给定、随后裁剪时使用的输出尺寸。 */
	private static int cropWidth = 480;

	private static int cropHeight = 480;

	private static File imageDir() {
		// mkdirs does nothing when the directory already exists, so every path getter can call it.
		File dir = new File(AppConstants.PathConfig.CROP_DIR);
		dir.mkdirs();
		return dir;
	}

	public static String getCameraPath() {
		// Fixed name, so each photo or crop overwrites the previous one.
		return new File(imageDir(), "camera.jpg").getPath();
	}

	public static Uri getCameraImageUri() {
		return Uri.fromFile(new File(getCameraPath()));
	}

	public static void takePhoto(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraImageUri());
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 从相册选图；width、height 为之后裁剪的输出尺寸。
	 */
	public static void pickImage(Activity activity, int width, int height) {
		cropWidth = width;
		cropHeight = height;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	/**
	 * 以最近一次选图时给定的尺寸裁剪。
	 */
	public static void cropImage(Activity activity, Uri uri) {
		cropImage(activity, uri, cropWidth, cropHeight);
	}

	public static void cropImage(Activity activity, Uri uri, int width, int height) {
		// The action string and the extras below follow the camera crop convention. Whether they
		// are honoured depends on the app that handles the action.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio is the output size itself, so 480 by 480 gives a square crop box.
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		// return-data false together with EXTRA_OUTPUT asks for the result in the file rather than
		// as a Bitmap in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraImageUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * 把图片缩到最长边不超过 MAX_IMAGE_SIDE，以 JPEG 存为应用目录里的新文件并返回其路径，原文件不动。
	 * 不能解码为图片时返回原路径。
	 */
	public static String compressImage(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels. Both are -1
		// for a file that is not an image, which ends the loop at once.
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		// Doubles the sample until the longer side fits. Example: 4000x3000 checks 4000, 2000 and
		// 1000, so sample is 4 and the decode is about 1000x750.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_IMAGE_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return srcPath;
		}
		// Millisecond timestamps make each result a new file instead of replacing an earlier one.
		File out = new File(imageDir(), "img_" + System.currentTimeMillis() + ".jpg");
		try (OutputStream os = new FileOutputStream(out)) {
			// Quality 80 of 100. The sample only halves, so a 2000-pixel side becomes 1000 rather
			// than exactly MAX_IMAGE_SIDE.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
		} catch (IOException e) {
			Logger.error("FileUtil", "compress " + srcPath + " failed: " + e);
			return srcPath;
		} finally {
			// Recycled in finally, so the pixels are freed on both the success path and the
			// failure path.
			bitmap.recycle();
		}
		return out.getPath();
	}
}
