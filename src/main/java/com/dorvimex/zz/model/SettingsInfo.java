/*
 * Gson-mapped matching and playback settings that are edited in place and sent back through
 * RequestManager.updateSettings. Every value is a plain int with no range check. All fields except
 * autoPlayType have setters, so autoPlayType can only carry the server's value back unchanged.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 匹配与播放设置（服务端的 setInfo）
 */
public class SettingsInfo implements Serializable {

	@SerializedName("distance")
	private int distance;

	@SerializedName("sexMode")
	private int sexMode;

	/**
	 * Nothing here keeps minAge at or below maxAge; code that edits the age range has to keep that
	 * order itself before sending.
	 */
	@SerializedName("maxAge")
	private int maxAge;

	@SerializedName("minAge")
	private int minAge;

	@SerializedName("autoMatch")
	private int autoMatch;

	@SerializedName("autoPlayType")
	private int autoPlayType;

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getSexMode() {
		return sexMode;
	}

	public void setSexMode(int sexMode) {
		this.sexMode = sexMode;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getAutoMatch() {
		return autoMatch;
	}

	public void setAutoMatch(int autoMatch) {
		this.autoMatch = autoMatch;
	}

	public int getAutoPlayType() {
		return autoPlayType;
	}
}
