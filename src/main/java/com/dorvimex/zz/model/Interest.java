/*
 * Gson-mapped interest or tag read from the id, name and type keys. id has no setter, so only
 * deserialization fills it, while name and type can be changed in code.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 兴趣或标签；type 为 2 到 7 时是运动、音乐、美食、影视、书籍、旅行，其他为标签
 */
public class Interest implements Serializable {

	@SerializedName("id")
	private long id;

	@SerializedName("name")
	private String name;

	@SerializedName("type")
	private int type;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
