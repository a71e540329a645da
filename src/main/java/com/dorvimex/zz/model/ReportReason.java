/*
 * Read-only, Gson-mapped report reason; these entries make up the list that
 * UserProfile.getReportReasons returns.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 举报理由
 */
public class ReportReason implements Serializable {

	@SerializedName("id")
	private long id;

	@SerializedName("content")
	private String content;

	public long getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
