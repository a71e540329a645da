/*
 * Gson-mapped app-wide data: report reasons, share text, a people count, the option lists for each
 * interest category and for tags, and the occupation and home-location choices.
 * RequestManager.loadUserProfile keeps one instance in its memory cache under "user_profile#"
 * followed by this class's full name, so repeated loads can skip the network. Nothing is checked
 * here. A key missing from the server's data leaves its list or array null.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 应用的公共资料：举报理由、分享文案、人数、兴趣与标签的可选项、职业与家乡的可选项
 */
public class UserProfile implements Serializable {

	@SerializedName("reportReasons")
	private List<ReportReason> reportReasons;

	@SerializedName("shareTitle")
	private String shareTitle;

	@SerializedName("shareContent")
	private String shareContent;

	@SerializedName("shareUrl")
	private String shareUrl;

	@SerializedName("shareImageUrl")
	private String shareImageUrl;

	@SerializedName("peopleCount")
	private int peopleCount;

	@SerializedName("sportOptions")
	private List<Interest> sportOptions;

	@SerializedName("musicOptions")
	private List<Interest> musicOptions;

	@SerializedName("foodOptions")
	private List<Interest> foodOptions;

	@SerializedName("videoOptions")
	private List<Interest> videoOptions;

	@SerializedName("bookOptions")
	private List<Interest> bookOptions;

	@SerializedName("tourOptions")
	private List<Interest> tourOptions;

	@SerializedName("selectedFlags")
	private List<Interest> selectedFlags;

	/**
	 * In seconds, per the getter's comment; it is 0 when the key is absent.
	 */
	@SerializedName("searchTimeout")
	private int searchTimeout;

	/**
	 * Plain string arrays rather than Interest lists, so these choices carry no ids. The getters
	 * return the arrays themselves, not copies.
	 */
	@SerializedName("occupations")
	private String[] occupations;

	@SerializedName("homeLocations")
	private String[] homeLocations;

	public List<ReportReason> getReportReasons() {
		return reportReasons;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public int getPeopleCount() {
		return peopleCount;
	}

	public List<Interest> getSportOptions() {
		return sportOptions;
	}

	public List<Interest> getMusicOptions() {
		return musicOptions;
	}

	public List<Interest> getFoodOptions() {
		return foodOptions;
	}

	public List<Interest> getVideoOptions() {
		return videoOptions;
	}

	public List<Interest> getBookOptions() {
		return bookOptions;
	}

	public List<Interest> getTourOptions() {
		return tourOptions;
	}

	public List<Interest> getSelectedFlags() {
		return selectedFlags;
	}

	/**
	 * 视频聊天找人的超时，单位秒
	 */
	public int getSearchTimeout() {
		return searchTimeout;
	}

	public String[] getOccupations() {
		return occupations;
	}

	public String[] getHomeLocations() {
		return homeLocations;
	}
}
