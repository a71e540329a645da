package com.dorvimex.zz.base;

import com.dorvimex.zz.util.ToastUtil;

public class ServerConfig {
    
    public static final String BASE_HOST = "http://web.server.example";
    
    public static final String SERVER_URL = selectServerUrl();
    
    public static final String APP_FLAVOR = getAppFlavor();
    
    public static final String COMMON_API_PATH = "/" + APP_FLAVOR + "/common?funid=17&rd=";
    
    private static String getAppFlavor() {
        return "zz";
    }

    private static String selectServerUrl() {
        return ToastUtil.isTestServer() ? "http://test.server.example:8097"
                : "http://api.server.example:82";
    }
}
