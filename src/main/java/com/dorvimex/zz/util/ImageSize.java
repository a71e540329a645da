/*
 * Holds an immutable width and height in pixels for an image or video frame.
 */
package com.dorvimex.zz.util;

/**
 * 图片或视频画面的宽高（像素）。
 */
public class ImageSize {

	private final int width;

	private final int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
