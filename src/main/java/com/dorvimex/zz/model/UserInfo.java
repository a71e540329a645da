/*
 * Gson-mapped user profile, used both for reading other users and for editing and sending the
 * current user's own data. Several JSON keys differ from the field names, so a field can be
 * renamed only while its SerializedName stays the same. When this object is passed to
 * RequestManager.relogin, FormRequest runs it through a default Gson. That leaves out null strings
 * and lists but writes every int, so an unset sex or age goes out as 0.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料
 */
public class UserInfo implements Serializable {

	@SerializedName("userId")
	private long userId;

	/**
	 * Filled from the JSON key name; nameSuffix is a separate key and is never joined to it here.
	 */
	@SerializedName("name")
	private String nickname;

	@SerializedName("nameSuffix")
	private String nameSuffix;

	/**
	 * Filled from the key avatarUrl.
	 */
	@SerializedName("avatarUrl")
	private String avatar;

	/**
	 * The getters in this class return the stored lists themselves, so a caller that adds to
	 * mediaList or to an interest list changes this profile directly.
	 */
	@SerializedName("mediaList")
	private List<CardMedia> mediaList;

	@SerializedName("audioUrl")
	private String audioUrl;

	@SerializedName("audioDuration")
	private int audioDuration;

	@SerializedName("audioState")
	private int audioState;

	@SerializedName("sex")
	private int sex;

	@SerializedName("age")
	private int age;

	@SerializedName("birthday")
	private String birthday;

	/**
	 * Filled from the key phoneNum.
	 */
	@SerializedName("phoneNum")
	private String phone;

	@SerializedName("location")
	private String location;

	@SerializedName("homeLocation")
	private String homeLocation;

	@SerializedName("occupation")
	private String occupation;

	@SerializedName("oftenLocation")
	private String oftenLocation;

	/**
	 * Kept as text exactly as the server sends it, unlike the int value of the same name in
	 * SettingsInfo.
	 */
	@SerializedName("distance")
	private String distance;

	@SerializedName("activeTime")
	private String activeTime;

	@SerializedName("comment")
	private String comment;

	@SerializedName("company")
	private String company;

	@SerializedName("description")
	private String description;

	@SerializedName("extraInfo")
	private String extraInfo;

	@SerializedName("constellation")
	private String constellation;

	@SerializedName("likeCount")
	private int likeCount;

	@SerializedName("peopleCount")
	private int peopleCount;

	/**
	 * Holds tag entries; by the Interest comment these are the entries whose type lies outside 2
	 * to 7. Each of the six lists below holds one interest category.
	 */
	@SerializedName("flags")
	private List<Interest> flags;

	@SerializedName("sportInterests")
	private List<Interest> sportInterests;

	@SerializedName("musicInterests")
	private List<Interest> musicInterests;

	@SerializedName("foodInterests")
	private List<Interest> foodInterests;

	@SerializedName("videoInterests")
	private List<Interest> videoInterests;

	@SerializedName("bookInterests")
	private List<Interest> bookInterests;

	@SerializedName("tourInterests")
	private List<Interest> tourInterests;

	/**
	 * It has a setter but no getter, so its value matters only when this object is serialized and
	 * sent.
	 */
	@SerializedName("autoMatch")
	private int autoMatch;

	@SerializedName("clientId")
	private String clientId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNameSuffix() {
		return nameSuffix;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public List<CardMedia> getMediaList() {
		return mediaList;
	}

	public void setMediaList(List<CardMedia> mediaList) {
		this.mediaList = mediaList;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	// 编辑页以 audioPath 读写的也是这条语音（audioUrl）
	public String getAudioPath() {
		return audioUrl;
	}

	/**
	 * Writes the same field as setAudioUrl, so whichever of the two is called last decides the
	 * value that is sent.
	 */
	public void setAudioPath(String audioPath) {
		this.audioUrl = audioPath;
	}

	public int getAudioDuration() {
		return audioDuration;
	}

	public void setAudioDuration(int audioDuration) {
		this.audioDuration = audioDuration;
	}

	/**
	 * audioState has no setter; it is only read from the server's data.
	 */
	public int getAudioState() {
		return audioState;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLocation() {
		return location;
	}

	public String getHomeLocation() {
		return homeLocation;
	}

	public void setHomeLocation(String homeLocation) {
		this.homeLocation = homeLocation;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getOftenLocation() {
		return oftenLocation;
	}

	public void setOftenLocation(String oftenLocation) {
		this.oftenLocation = oftenLocation;
	}

	public String getDistance() {
		return distance;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDescription() {
		return description;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getConstellation() {
		return constellation;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getPeopleCount() {
		return peopleCount;
	}

	public List<Interest> getFlags() {
		return flags;
	}

	public void setFlags(List<Interest> flags) {
		this.flags = flags;
	}

	public List<Interest> getSportInterests() {
		return sportInterests;
	}

	public void setSportInterests(List<Interest> sportInterests) {
		this.sportInterests = sportInterests;
	}

	public List<Interest> getMusicInterests() {
		return musicInterests;
	}

	public void setMusicInterests(List<Interest> musicInterests) {
		this.musicInterests = musicInterests;
	}

	public List<Interest> getFoodInterests() {
		return foodInterests;
	}

	public void setFoodInterests(List<Interest> foodInterests) {
		this.foodInterests = foodInterests;
	}

	public List<Interest> getVideoInterests() {
		return videoInterests;
	}

	public void setVideoInterests(List<Interest> videoInterests) {
		this.videoInterests = videoInterests;
	}

	public List<Interest> getBookInterests() {
		return bookInterests;
	}

	public void setBookInterests(List<Interest> bookInterests) {
		this.bookInterests = bookInterests;
	}

	public List<Interest> getTourInterests() {
		return tourInterests;
	}

	public void setTourInterests(List<Interest> tourInterests) {
		this.tourInterests = tourInterests;
	}

	public void setAutoMatch(int autoMatch) {
		this.autoMatch = autoMatch;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
