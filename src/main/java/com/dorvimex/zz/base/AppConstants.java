/*
 * Holds app-wide constants in nested holder classes: runtime flags and sizes, store link prefixes,
 * preference key names, storage paths, request type numbers and badge keys. Most members are
 * static final primitives or strings, which Java inlines into callers at compile time, so changing
 * one means recompiling every class that uses it. PathConfig is the exception. Its paths are
 * computed once, when that class is first touched, from the external storage directory and the
 * application's package name, and every other path in it is built on that root.
 */
package com.dorvimex.zz.base;

import android.os.Environment;

import com.dorvimex.zz.main.MainApp;

import java.io.File;

/**
 * 程序常量配置
 * 
 *
 */
public final  class AppConstants {
    
    /**
     * These four booleans are compile-time constants, so the compiler can drop any branch that
     * tests one while its value is false.
     */
    public static final boolean DEBUG_MODE = true;
    
    public static final boolean RELEASE_FLAG = false;
    
    public static final boolean TEST_FLAG = false;
    
    public static final boolean LOG_FLAG = false;
    
    public static final int VERSION_ONE = 1;
    
    public static final int CHANNEL_ONE = 1;

    public static final int PAGE_SIZE = 10;
    
    public static final class StoreLinks {
        public final static String VENDING_PACKAGE = "com.android.vending";
        public final static String MARKET_SEARCH_PNAME_URL = "market://search?q=pname:";
        public final static String MARKET_SEARCH_URL = "market://search?q=";
        public final static String MARKET_DETAILS_URL = "market://details?id=";
        public final static String PLAY_STORE_DETAILS_URL = "https://play.google.com/store/apps/details?id=";
    }
    
    /**
     * Unlike its siblings this holder is an inner class, not a static one, but its members are
     * compile-time strings, so callers still read them as AppConstants.PrefKeys.X without any
     * instance.
     */
    public final class PrefKeys {
        
        public static final String HEADER_INFO = "header_info";
        
        public static final String MARK_INFO = "mark_info";  
        
        public static final String SETTING_INFO = "setting_info";
        
        public final static String DEVICE_ID = "device_id";

        public final static String CHANNEL_ID = "channel_id";

        public final static String PROVINCIAL_TRAFFIC_ID = "provincial_traffic_id";
        
        public final static String GOMARKET_UID_CONFIG = "gomarket_uid_config";

        public final static String GOMARKET_UID = "gomarket_uid";
        
        public final static String THROUGH_AGREEMENT_FLAG = "THROUGH_AGREEMENT_FLAG";

    }
    
    /**
     * The static initializer calls getPackageName() on what MainApp.getInstance() returns, so this
     * class must not be touched before that returns the application; if initialization throws,
     * every later use of PathConfig fails too.
     */
    public static final class PathConfig {
        
        public static final String ASSET_BASE_URL = "file:///android_asset/";
        
        /**
         * A fixed file URL that is not derived from SD_ROOT_DIR, so it is unrelated to GIFT_DIR
         * below.
         */
        public static final String GIFT_CACHE_DIR = "file:////sdcard//" + "YueDing" + "//" + ".cache//dir//gift//";
        
        /**
         * With storage at "/storage/emulated/0" and package "com.a.b" this is
         * "/storage/emulated/0/Android/data/com.a.b", with no trailing slash, which is why the
         * paths below start their suffix with "/".
         */
        public static final String SD_ROOT_DIR = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "Android/data/" + MainApp.getInstance().getPackageName();
        
        /**
         * This and CRASH_DIR are not final, so code may reassign them at runtime; all the other
         * paths are fixed once built.
         */
        public static String FEEDBACK_RECORD_FILE = SD_ROOT_DIR
                + "/feedback/feedback_record.txt";

        public static String CRASH_DIR = SD_ROOT_DIR + "/crash/";

        public static final String EXCEPTION_DIR = SD_ROOT_DIR + "/info/exception/";

        /**
         * Ends with a slash, so GIFT_DIR appends "gift/" directly.
         */
        public static final String CACHE_DIR = SD_ROOT_DIR + "/.cache/dir/";

        // 礼物相关
        public static final String GIFT_DIR = CACHE_DIR + "gift/";
        
        // 我的视频
        public static final String MY_VIDEO_VISITOR_DIR = SD_ROOT_DIR + "/video/myvideo/visitor/";

        public static final String MY_VIDEO_DIR = SD_ROOT_DIR + "/video/myvideo/";

        public static final String MERGE_VIDEO_DIR = SD_ROOT_DIR + "/video/megervideo/";;
        
        // 聊天media

        public static final String CHAT_DIR = SD_ROOT_DIR + File.separator + "chat"
                + File.separator;
        public static final String CHAT_TEMP_UPLOAD_DIR = SD_ROOT_DIR + "/chat/temp_upload/";
        public static final String CHAT_VOICE_DIR = SD_ROOT_DIR + File.separator + "chat"
                + File.separator + "voice" + File.separator;
        
        // 录制视频存储路径
        public static final String RECORD_VIDEO_DIR = SD_ROOT_DIR + "/video/recordvideo/";
        // 上传至服务端的视频临时目录
        public static final String TEMP_VIDEO_UPLOAD_DIR = SD_ROOT_DIR + "/video/temp_upload/";
        // 模板存储目录
        public static final String TEMPLATE_DIR = SD_ROOT_DIR + "/template/";
        // 模板zip包存储目录
        public static final String TEMPLATE_ZIP_DIR = SD_ROOT_DIR + "/template/zip/";
        // 模板zip包临时目录
        public static final String TEMPLATE_ZIP_TEMP_DIR = SD_ROOT_DIR + "/template/zip/temp/";
        // 音乐模板存储目录
        public static final String MUSIC_TEMPLATE_DIR = SD_ROOT_DIR + "/music/template/";
        // 音乐模板临时目录
        public static final String MUSIC_TEMPLATE_TEMP_DIR = SD_ROOT_DIR + "/music/template/temp/";
        
        // 视频直播
        public static final String VIDEO_LIVE_DIR = SD_ROOT_DIR + "/videolive/";
        
        // 应用根目录
        public static final  String ROOT_DIR = SD_ROOT_DIR + "/";

        // 图片裁剪目录
        public static final  String CROP_DIR = SD_ROOT_DIR + File.separator + "crop"
                + File.separator;

        // 个人资料图片、视频上传的临时目录
        public static final String MY_INFO_PATH = SD_ROOT_DIR + "/myinfo/temp_upload/";

        // 举报目录
        public static final String REPORT_TEMP_DIR = SD_ROOT_DIR + "/report/temp/";

    }
    
    public static final class RequestType {
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_1000 = 1000;
    }
    
    public static final class RedDotKeys {
        // 全部匹配小红点
        public static final String ALL_MATCH_RED_DOT = "tab_all_match_red_dot";
        public static final String CHAT_RED_DOT = "tab_chat_red_dot";
    }
}
