/*
 * Builds the server addresses once, during class initialization, in the order the fields are
 * declared. SERVER_URL takes the dorvimex.server.url system property when it is set, and otherwise
 * one of two fixed hosts chosen by ToastUtil.isTestServer(). COMMON_API_PATH must stay below
 * APP_FLAVOR, where it reads "zz" and becomes "/zz/common?funid=17&rd="; placed above it, it would
 * read null.
 */
package com.dorvimex.zz.base;

import com.dorvimex.zz.util.ToastUtil;

public class ServerConfig {
    
    public static final String BASE_HOST = "http://web.server.example";
    
    public static final String SERVER_URL = selectServerUrl();
    
    public static final String APP_FLAVOR = getAppFlavor();
    
    public static final String COMMON_API_PATH = "/" + APP_FLAVOR + "/common?funid=17&rd=";
    
    /**
     * Returns BASE_HOST, not SERVER_URL.
     */
    public static String getBaseUrl() {
        return BASE_HOST;
    }

    private static String getAppFlavor() {
        return "zz";
    }

    private static String selectServerUrl() {
        // 本机的服务端（如 stubs 里的替身）由系统属性 dorvimex.server.url 指定
        String localUrl = System.getProperty("dorvimex.server.url");
        if (localUrl != null) {
            return localUrl;
        }
        return ToastUtil.isTestServer() ? "http://test.server.example:8097"
                : "http://api.server.example:82";
    }
}
