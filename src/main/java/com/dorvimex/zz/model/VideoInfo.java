/*
 * Video record that Gson fills from a response and that callers can also build or change through
 * its setters. Every field maps to one JSON key. Absent keys leave strings null and numbers 0, and
 * the setters change only this in-memory copy. It is also Serializable and carries the inherited
 * result with it.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;

import java.io.Serializable;

public class VideoInfo extends BaseResponse implements Serializable {

    private static final long SERIAL_VERSION = 1234567892222L;

    /**
     * The JSON key is "ide", not "videoId". The field can be renamed freely, but the key must
     * match what the server sends.
     */
    @SerializedName("ide")
    private long videoId;

    @SerializedName("comment")
    private String comment;

    @SerializedName("smallPic")
    private String smallPic;

    @SerializedName("midPic")
    private String midPic;

    @SerializedName("bigPic")
    private String bigPic;

    @SerializedName("videoUrl")
    private String videoUrl;

    /**
     * The counts here are long while commentCount below is int, so only these can hold a count
     * above 2147483647.
     */
    @SerializedName("likeCount")
    private long likeCount;

    @SerializedName("playCount")
    private long playCount;

    @SerializedName("modifyTime")
    private long modifyTime;

    /**
     * Both are 0 when their keys are absent, so any ratio built from width and height must guard
     * against zero.
     */
    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("duration")
    private int duration;

    @SerializedName("commentCount")
    private int commentCount;

    @SerializedName("templateId")
    private int templateId;

    /**
     * An int flag, not a boolean, so Gson accepts 0 or 1 from the JSON, while a JSON true or false
     * fails to parse into it.
     */
    @SerializedName("isCollect")
    private int isCollect;

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public int getDuration() {
        return duration;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getComment() {
        return comment;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public String getMidPic() {
        return midPic;
    }

    public String getBigPic() {
        return bigPic;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getTemplateId() {
        return templateId;
    }


    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public void setMidPic(String midPic) {
        this.midPic = midPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }


    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
