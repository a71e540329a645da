/*
 * Builds share-page links on the server base URL from a sharer id, a style and a content type.
 * Each public getter fixes the style and type. Only the moment getters supply a second user id,
 * which buildUrl writes only for STYLE_SHARED.
 */
package com.dorvimex.zz.share;

import com.dorvimex.zz.base.ServerConfig;

public class ShareUrlBuilder {

    /**
     * Type codes, written as the type query value.
     */
    public static final int TYPE_PAGE = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_MUSIC = 5;
    /**
     * Style codes, written as the sty value; STYLE_SHARED is the only style that adds muser.
     */
    public static final int STYLE_PERSONAL = 1;
    public static final int STYLE_GROUP = 2;
    public static final int STYLE_SHARED = 3;

    private static final String TAG = ShareUrlBuilder.class.getSimpleName();

    /**
     * Evaluated once when the class loads, so later changes to the server configuration do not
     * reach this value.
     */
    public static final String BASE_URL = ServerConfig.getBaseUrl()
            + "/zz/web/share.jsp?";


    /**
     * Example: sharer 42 with STYLE_SHARED, moment user 7 and TYPE_VIDEO gives BASE_URL +
     * "suser=42&sty=3&muser=7&type=4"; with STYLE_GROUP the muser part is left out and the 7 is
     * ignored.
     */
    private static String buildUrl(long sharerUserId, int style,
            long momentUserId, int type) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(BASE_URL);
        // BASE_URL already ends in '?', so the first parameter needs no separator.
        buffer.append("suser=" + sharerUserId);
        buffer.append("&sty=" + style);
        if (style == STYLE_SHARED) {
            buffer.append("&muser=" + momentUserId);
        }
        buffer.append("&type=" + type);
        return buffer.toString();
    }

    public static String getUserPageUrl(long sharerUserId) {
        return buildUrl(sharerUserId, STYLE_PERSONAL, 0L, TYPE_PAGE);
    }

    public static String getUserVideoUrl(long sharerUserId) {
        return buildUrl(sharerUserId, STYLE_PERSONAL, 0L, TYPE_VIDEO);
    }

    public static String getUserArticleUrl(long sharerUserId) {
        return buildUrl(sharerUserId, STYLE_PERSONAL, 0L, TYPE_ARTICLE);
    }

    public static String getUserImageUrl(long sharerUserId) {
        return buildUrl(sharerUserId, STYLE_PERSONAL, 0L, TYPE_IMAGE);
    }

    /**
     * Group getters pass their id as the suser value, and 0 as the moment user, which buildUrl
     * does not write for this style.
     */
    public static String getGroupPageUrl(long sharedUserId) {
        return buildUrl(sharedUserId, STYLE_GROUP, 0L, TYPE_PAGE);
    }

    public static String getGroupVideoUrl(long sharedUserId) {
        return buildUrl(sharedUserId, STYLE_GROUP, 0L, TYPE_VIDEO);
    }

    public static String getGroupArticleUrl(long sharedUserId) {
        return buildUrl(sharedUserId, STYLE_GROUP, 0L, TYPE_ARTICLE);
    }

    public static String getGroupImageUrl(long sharedUserId) {
        return buildUrl(sharedUserId, STYLE_GROUP, 0L, TYPE_IMAGE);
    }

    public static String getMomentPageUrl(long sharedUserId, long momentUserId) {
        return buildUrl(sharedUserId, STYLE_SHARED, momentUserId, TYPE_PAGE);
    }

    public static String getMomentVideoUrl(long sharedUserId,
            long momentUserId) {
        return buildUrl(sharedUserId, STYLE_SHARED, momentUserId, TYPE_VIDEO);
    }

    public static String getMomentArticleUrl(long sharedUserId,
            long momentUserId) {
        return buildUrl(sharedUserId, STYLE_SHARED, momentUserId, TYPE_ARTICLE);
    }

    public static String getMomentImageUrl(long sharedUserId, long momentUserId) {
        return buildUrl(sharedUserId, STYLE_SHARED, momentUserId, TYPE_IMAGE);
    }
}
