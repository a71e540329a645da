/*
 * Gson model of one profile-card media item. Every field maps to the JSON key of the same name.
 * width and height have getters only, while duration and index have setters only.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 资料卡上的一张图片或一段视频；type 1 为图片，2 为视频
 */
public class CardMedia implements Serializable {

	@SerializedName("type")
	private int type;

	@SerializedName("imageUrl")
	private String imageUrl;

	@SerializedName("videoUrl")
	private String videoUrl;

	@SerializedName("width")
	private int width;

	@SerializedName("height")
	private int height;

	@SerializedName("duration")
	private int duration;

	@SerializedName("index")
	private int index;

	public int getType() {
		return type;
	}

	/**
	 * Setting type does not clear either url, so both can hold values at once.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
