/*
 * Static entry points for sharing to social platforms through the Umeng social SDK. Each shareTo
 * method registers its platform once per process, guarded by its own static flag, then builds that
 * platform's content from title, link, icon and text. It sets the content as the shared
 * controller's media and passes the platform to the private authThenPost. That method posts
 * directly, except for Tencent Weibo without an existing authorization, which first goes through
 * ShareAuthListener. Results reach the caller via SharePostListener, and because media sits on one
 * controller, the media set last is what gets posted.
 */
package com.dorvimex.zz.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.dorvimex.zz.callback.share.ShareCallback;

/**
 * @description Help to share the information to SNS services.
 */
public class ShareHelper {
    /**
     * Passed to the handlers at registration; both WeChat methods use one pair, and the QQ and
     * Qzone methods use the other.
     */
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    /**
     * Each flag is set right after its platform is registered, so later calls skip registration
     * for the rest of the process.
     */
    private static boolean weixinInited = false;
    private static boolean weixinCircleInited = false;
    private static boolean qqInited = false;
    private static boolean qzoneInited = false;
    private static boolean smsInited = false;
    private static boolean sinaInited = false;
    private static boolean tencentInited = false;
    /**
     * Created lazily by initController; every share and post goes through this one instance.
     */
    private static UMSocialService controller = null;

    public static UMSocialService getController() {
        initController();
        return controller;
    }

    /**
     * Only the first call creates and configures the controller; later calls leave it unchanged.
     */
    public static void initController() {
        if (controller == null) {
            controller = UMServiceFactory.getUMSocialService("com.umeng.share");
            controller.getConfig().p();
        }
    }

    public static void shareToWeixin(Activity context, String iconUrl, String webUrl,
            String title, String content, final ShareCallback sharePostListener) {
        // initController runs only inside these first-time blocks; that is enough, because any
        // flag that is already set means the controller exists.
        if (!weixinInited) {
            initController();

            new UMWXHandler(context, WEIXIN_APP_ID, WEIXIN_APP_SECRET).addToSocialSDK();

            weixinInited = true;
        }
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.d(title);
        weixinContent.b(webUrl);
        weixinContent.a(content);
        UMImage local = new UMImage(context, iconUrl);
        weixinContent.a(local);
        controller.setShareMedia(weixinContent);
        authThenPost(context, SHARE_MEDIA.WEIXIN, sharePostListener);
    }

    public static void shareToWeixinCircle(Activity context, String iconUrl, String webUrl,
            String title, String content, final ShareCallback sharePostListener) {
        // Moments get their own WeChat handler marked for the circle target, plus their own flag,
        // so registering WeChat friends does not register moments.
        if (!weixinCircleInited) {
            initController();

            UMWXHandler wxplatform = new UMWXHandler(context,
                    WEIXIN_APP_ID, WEIXIN_APP_SECRET);
            wxplatform.setToCircle(true);
            wxplatform.addToSocialSDK();
            weixinCircleInited = true;
        }
        CircleShareContent weixinContent = new CircleShareContent();
        weixinContent.d(title);
        weixinContent.a(content);
        UMImage local = new UMImage(context, iconUrl);
        weixinContent.a(local);
        weixinContent.b(webUrl);
        controller.setShareMedia(weixinContent);
        authThenPost(context, SHARE_MEDIA.WEIXIN_CIRCLE, sharePostListener);
    }

    public static void shareToQq(Activity context, String iconUrl, String webUrl, String title,
            String content, final ShareCallback sharePostListener) {
        // QQ and Qzone register separate handlers with the same id and key.
        if (!qqInited) {
            initController();
            UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, QQ_APP_ID, QQ_APP_KEY);
            qqSsoHandler.addToSocialSDK();
            qqInited = true;
        }
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.d(title);
        UMImage local = new UMImage(context, iconUrl);
        qqShareContent.a(local);
        qqShareContent.a(content);
        qqShareContent.b(webUrl);
        controller.setShareMedia(qqShareContent);
        authThenPost(context, SHARE_MEDIA.QQ, sharePostListener);
    }

    public static void shareToQzone(Activity context, String iconUrl, String webUrl,
            String title, String content, final ShareCallback sharePostListener) {
        if (!qzoneInited) {
            initController();
            QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
                    context, QQ_APP_ID, QQ_APP_KEY);
            qZoneSsoHandler.addToSocialSDK();
            qzoneInited = true;
        }
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.d(title);
        qzone.b(webUrl);
        UMImage local = new UMImage(context, iconUrl);
        qzone.a(local);
        qzone.a(content);
        controller.setShareMedia(qzone);

        authThenPost(context, SHARE_MEDIA.QZONE, sharePostListener);
    }

    public static void shareToSms(Activity context, String content,
            final ShareCallback sharePostListener) {
        // SMS content is built from the content string alone; title, link and icon are not used.
        if (!smsInited) {
            initController();
            SmsHandler smsHandler = new SmsHandler();
            smsHandler.addToSocialSDK();
            smsInited = true;
        }

        SmsShareContent sms = new SmsShareContent();
        sms.d(content);
        controller.setShareMedia(sms);
        authThenPost(context, SHARE_MEDIA.SMS, sharePostListener);
    }

    public static void shareToTencent(Activity context, String iconUrl, String webUrl,
            String title, String content,
            final ShareCallback shareRet) {
        // Tencent Weibo and Sina set an SSO handler on the controller's configuration instead of
        // adding a handler to the SDK.
        if (!tencentInited) {
            initController();
            controller.getConfig().setSsoHandler(new TencentWBSsoHandler());
            tencentInited = true;
        }
        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.d(title);
        UMImage local = new UMImage(context, iconUrl);
        tencent.a(local);
        tencent.b(webUrl);
        tencent.a(content);
        controller.setShareMedia(tencent);

        authThenPost(context, SHARE_MEDIA.TENCENT, shareRet);
    }

    public static void shareToSina(Activity context, String iconUrl, String webUrl, String title,
            String content, final ShareCallback shareRet) {
        if (!sinaInited) {
            initController();

            controller.getConfig().setSsoHandler(new SinaSsoHandler());
            sinaInited = true;
        }
        // For Sina the image goes to the content constructor rather than being set afterwards.
        UMImage image = new UMImage(context, iconUrl);
        SinaShareContent sinaContent = new SinaShareContent(image);
        // Title and link are joined with no separator, so "Hi" plus "abc" gives "Hiabc".
        sinaContent.d(title + webUrl);
        sinaContent.b(webUrl);
        sinaContent.a(content);

        controller.setShareMedia(sinaContent);
        authThenPost(context, SHARE_MEDIA.SINA, shareRet);
    }

    /**
     * The four share-dialog slots: page to WeChat moments, video to WeChat friends, image to QQ
     * zone, article to Sina Weibo.
     */
    public static void authThenPost(Activity context, String title, String shareUrl,
            String content, String imageUrl, ShareCallback callback) {
        // This public overload differs from the private one only by parameter types; it reorders
        // its arguments so that imageUrl becomes the icon, followed by link, title and content.
        shareToWeixinCircle(context, imageUrl, shareUrl, title, content, callback);
    }

    public static void shareVideo(Activity context, String title, String shareUrl,
            String content, String imageUrl, ShareCallback callback) {
        // The same reordering feeds shareToWeixin.
        shareToWeixin(context, imageUrl, shareUrl, title, content, callback);
    }

    public static void shareImage(Activity context, String title, String shareUrl,
            String content, String imageUrl, ShareCallback callback) {
        shareToQzone(context, imageUrl, shareUrl, title, content, callback);
    }

    public static void shareArticle(Activity context, String title, String shareUrl,
            String content, String imageUrl, ShareCallback callback) {
        shareToSina(context, imageUrl, shareUrl, title, content, callback);
    }

    // Tencent Weibo needs an authorization before posting
    private static void authThenPost(Context context, SHARE_MEDIA platform,
            final ShareCallback sharePostListener) {
        // Only Tencent Weibo without an existing authorization takes the OAuth route; every other
        // platform, Sina included, posts at once.
        if (platform == SHARE_MEDIA.TENCENT && !OauthHelper.isAuthenticated(context, platform)) {
            controller.doOauthVerify(context, platform, new ShareAuthListener(context, sharePostListener));
        } else {
            postShare(context, platform, sharePostListener);
        }
    }

    /**
     * Package-private so ShareAuthListener can resume here after authorization; each post wraps
     * the caller's callback in a new SharePostListener.
     */
    static void postShare(Context context, SHARE_MEDIA platform,
            final ShareCallback sharePostListener) {
        controller.b(context, platform, new SharePostListener(sharePostListener, context));
    }

}
