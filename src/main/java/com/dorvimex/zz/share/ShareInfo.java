/*
 * Plain holder for share data: title, link, body text, image link and target. Each starts as an
 * empty string rather than null, so the getters return non-null values until a setter stores null.
 */
package com.dorvimex.zz.share;

public class ShareInfo {
    private String title = "";
    private String url = "";
    private String content = "";
    private String imageUrl = "";
    private String target = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Fills only content, image and title, leaving url and target empty; note the parameter order
     * is content, icon, title.
     */
    public static ShareInfo create(String content, String iconUrl, String title) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent(content);
        shareInfo.setImageUrl(iconUrl);
        shareInfo.setTitle(title);
        return shareInfo;
    }
}
