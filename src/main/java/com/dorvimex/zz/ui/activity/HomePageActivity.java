/*
 * Hosts a profile-editing flow in one activity by swapping page views inside a single content
 * frame and setting the title bar text. The starting page and the user come from intent extras,
 * and the user is then loaded through UserRepository. Back navigation identifies the current page
 * by comparing the title text with string resources: image goes to main, info to image, password
 * validation to info, phone change to password validation, password to info, and anything else
 * finishes. Camera and gallery results are compressed and cropped before the image page receives
 * them.
 */
package com.dorvimex.zz.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.dorvimex.zz.R;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.base.BaseActivity;
import com.dorvimex.zz.data.UserRepository;
import com.dorvimex.zz.util.FileUtil;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.util.UriUtil;
import com.dorvimex.zz.util.share.ShareManager;
import com.dorvimex.ui.base.TitleBar;
import com.dorvimex.zz.ui.view.EditPhoneNumView;
import com.dorvimex.zz.ui.view.PhoneRegisterView;
import com.dorvimex.zz.ui.view.RevisePswView;
import com.dorvimex.zz.ui.view.MainPageView;
import com.dorvimex.zz.ui.view.ImagePageView;
import com.dorvimex.zz.ui.view.InfoPageView;

import java.io.File;

public class HomePageActivity extends BaseActivity {

    /**
     * Page identifiers matched in showPage; PAGE_MAIN is also the default when the intent carries
     * no index.
     */
    public static final int PAGE_MAIN = 1;
    public static final int PAGE_IMAGE = 2;
    public static final int PAGE_INFO = 3;
    public static final int PAGE_PHONE = 4;

    public static final String PAGE_INDEX_KEY = "page_index_id_key";
    public static final String USER_INFO_KEY = "page_userinfo_key";

    private RelativeLayout contentFrame;
    private TitleBar titleBar;
    private Handler mHandler;
    /**
     * Only the main, image and info pages write this; the phone and password pages leave the
     * previous value.
     */
    private int pageIndex = PAGE_MAIN;
    /**
     * Stays 0 when the intent has no UserInfo extra, and is then passed as-is to the repository
     * load.
     */
    private long userId = 0;

    private MainPageView mainView;
    private ImagePageView imageView;
    private InfoPageView infoView;
    private PhoneRegisterView phoneRegisterView;
    private RevisePswView passwordView;
    EditPhoneNumView phoneNumView;
    UserInfo userInfo;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.homepage_activity_layout);

        pageIndex = getIntent().getIntExtra(PAGE_INDEX_KEY, PAGE_MAIN);
        userInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO_KEY);
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }

        // The handler is created before initViews so that it already exists when loadUserInfo is
        // called.
        initHandler();
        initViews();
    }

    @Override
    protected void onResume() {
        // Umeng analytics session tracking, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initHandler() {
        mHandler = new Handler(new HandlerCallback(this));
    }

    private void initViews() {
        contentFrame = (RelativeLayout) findViewById(R.id.homepae_activity_content_frame);
        titleBar = (TitleBar) findViewById(R.id.homepage_activity_title_bar);
        loadingView = findViewById(R.id.homepae_activity_loading);

        initTitleBar();

        // Runs after the title bar is configured; nothing in onCreate calls showPage directly.
        loadUserInfo();
    }

    private void loadUserInfo() {
        UserRepository.getInstance().loadUserInfo(new UserLoadCallback(this), userId);
    }

    private void initTitleBar() {
        titleBar.setBackVisible(true);
        titleBar.setRightVisible(false);
        titleBar.setBackIcon(R.drawable.ic_back_selector);

        titleBar.setOnBackClickListener(new TitleBarBackListener(this));
    }

    /**
     * An index outside 1 to 4 matches no case, so no page is added to the frame.
     */
    final void showPage() {
        switch (pageIndex) {
            case PAGE_MAIN:
                showMainPage();
                break;
            case PAGE_IMAGE:
                showImagePage();
                break;
            case PAGE_INFO:
                showInfoPage();
                break;
            case PAGE_PHONE:
                showPhonePage();
                break;
        }
    }

    /**
     * A reused view has its three password fields emptied and both tip views hidden, so reopening
     * starts blank; the listener is re-set on every show.
     */
    final void showPasswordPage() {
        if (passwordView == null) {
            passwordView = new RevisePswView(this);
        } else {
            passwordView.newPasswordEdit.setText("");
            passwordView.oldPasswordEdit.setText("");
            passwordView.confirmPasswordEdit.setText("");
            passwordView.errorTipView.setVisibility(View.GONE);
            passwordView.confirmTipView.setVisibility(View.GONE);

        }

        passwordView.setOnSubmitListener(new PasswordSubmitListener(this));
        contentFrame.removeAllViews();
        contentFrame.addView(passwordView);
        titleBar.setTitle(getString(R.string.homepage_revise_password));
    }

    final void showRegisterPage() {
        if (phoneRegisterView == null) {
            // Built only once and never reset, so previously typed input stays when the page is
            // shown again.
            phoneRegisterView = new PhoneRegisterView(this, 3);
        }

        phoneRegisterView.setOnRegisterListener(new PhoneChangeListener(this));
        contentFrame.removeAllViews();
        contentFrame.addView(phoneRegisterView);
        titleBar.setTitle(getString(R.string.homepage_revise_phone));
    }

    final void showPhonePage() {
        if (phoneNumView == null) {
            phoneNumView = new EditPhoneNumView(this);
        } else {
            // On reuse only the password field is cleared before validation is shown again.
            phoneNumView.passwordEdit.setText("");
        }

        phoneNumView.nextButton.setOnClickListener(new PhoneNextListener(this));
        contentFrame.removeAllViews();
        contentFrame.addView(phoneNumView);
        titleBar.setTitle(getString(R.string.homepage_revise_phone_validate_password));
    }

    final void showInfoPage() {
        if (infoView == null) {
            // The cached view is refreshed with the current userInfo so that edits saved from
            // other pages appear.
            infoView = new InfoPageView(this, userInfo);
        } else {
            infoView.setUserInfo(userInfo);
        }

        infoView.setOnSubmitListener(new UserInfoSubmitListener(this));
        contentFrame.removeAllViews();
        contentFrame.addView(infoView);
        pageIndex = PAGE_INFO;
        titleBar.setTitle(getString(R.string.homepage_revise_user_info));
    }

    final void showImagePage() {
        if (imageView == null) {
            imageView = new ImagePageView(this, userInfo);
        } else {
            imageView.setUserInfo(userInfo);
            imageView.setTipVisibility(View.GONE);
        }

        imageView.setOnSubmitListener(new ImageSubmitListener(this));
        contentFrame.removeAllViews();
        contentFrame.addView(imageView);
        pageIndex = PAGE_IMAGE;
        titleBar.setTitle(getString(R.string.homepage_revise_user_image));
    }

    /**
     * The title becomes the nickname, which matches none of the page strings, so goBack finishes
     * from here.
     */
    private void showMainPage() {
        if (mainView == null) {
            mainView = new MainPageView(this, userInfo);
        } else {
            mainView.setUserInfo(userInfo);
        }

        mainView.setOnActionListener(new MainPageListener(this));
        contentFrame.removeAllViews();
        contentFrame.addView(mainView);
        pageIndex = PAGE_MAIN;
        titleBar.setTitle(userInfo.getNickname());
    }

    /**
     * Each show method sets a distinct title string, so the title acts as the current-page state
     * for both the title bar back button and the system back key.
     */
    public void goBack() {
        if (getString(R.string.homepage_revise_user_image).equals(titleBar.getTitle())) {
            if (imageView != null && imageView.isChanged()) {

                // A changed image page copies its user back into this activity before saving.
                userInfo = imageView.getUserInfo();
                int size = userInfo.getMediaList().size();
                // A trailing media entry whose URL is null or empty is dropped; for example, three
                // entries with the last URL "" are saved as two.
                if (userInfo.getMediaList().get(size - 1).getImageUrl() == null || "".equals(userInfo.getMediaList().get(size - 1).getImageUrl())) {
                    userInfo.getMediaList().remove(size - 1);
                }
                saveUserInfo();
                // The changed flag is cleared after the save so leaving the page again does not
                // repeat it unless there are new edits.
                imageView.clearChanged();
            }
            showMainPage();
        } else if (getString(R.string.homepage_revise_user_info).equals(titleBar.getTitle())) {
            // Leaving the info page returns to the image page, not to main, after saving any
            // edits.
            if (infoView != null && infoView.isChanged()) {
                userInfo = infoView.getUserInfo();
                saveUserInfo();
                infoView.clearChanged();
            }
            showImagePage();
        } else if (getString(R.string.homepage_revise_phone_validate_password).equals(titleBar.getTitle())) {
            showInfoPage();
        } else if (getString(R.string.homepage_revise_phone).equals(titleBar.getTitle())) {
            showPhonePage();
        } else if (getString(R.string.homepage_revise_password).equals(titleBar.getTitle())) {
            showInfoPage();
        } else {
            finish();
        }
    }

    private void saveUserInfo() {
        UserRepository.getInstance().saveUserInfo(new UserSaveCallback(this), userInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照后的回调
        if (resultCode == -1 && requestCode == 30000) {
            FileUtil.cropImage(this, FileUtil.getCameraImageUri(), ScreenUtil.dpToPx(200.0F), ScreenUtil
                    .dpToPx(200.0F));
        } else if (requestCode == 30002 && data != null) {
            Uri mImageCaptureUri = data.getData();
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(mImageCaptureUri, proj, null, null, null);
            // When the media query gives no cursor or no rows, the path is resolved through
            // UriUtil instead, then compressed and cropped at 120 dp.
            if (cursor == null || cursor.getCount() == 0) {
                if (mImageCaptureUri != null && mImageCaptureUri.toString() != null) {
                    String path = FileUtil.compressImage(UriUtil.getPath(this,
                            mImageCaptureUri));
                    Uri uri = Uri.fromFile(new File(path));
                    FileUtil.cropImage(this, uri, ScreenUtil.dpToPx(120.0F),
                            ScreenUtil.dpToPx(120.0F));
                }
                // This early return also skips the SSO callback at the end of the method.
                return;
            }
            // Only the first row is read, and the cursor is closed before the null check so it is
            // closed on both outcomes.
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            if (path == null)
                return;
            // The compressed copy's path replaces the original before cropping at 200 dp.
            path = FileUtil.compressImage(path);
            Uri uri = Uri.fromFile(new File(path));
            FileUtil.cropImage(this, uri, ScreenUtil.dpToPx(200.0F),
                    ScreenUtil.dpToPx(200.0F));
        } else if (resultCode == -1
                && requestCode == 30001) {
            //相册选取以及拍照都在这里
            Uri uri = FileUtil.getCameraImageUri();
            // Request 30001 delivers the crop result, which is read back from the camera image
            // Uri; it is dropped if the image page was never built.
            if (imageView != null) {
                imageView.setImage(uri, uri.getPath());
            }
        }

        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = ShareManager.getInstance().getConfig()
                .getSsoHandler(requestCode);
        // Every result that reaches this point is offered to the Umeng SSO handler registered for
        // the request code, including the image requests handled above.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates; no state is rebuilt here.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same title-based navigation, so it finishes only from
        // the main page or an unknown title.
        goBack();
    }

    @Override
    public void finish() {
        // Releases only the views that were built; pages never shown are still null and are
        // skipped.
        super.finish();
        if (mainView != null)
            mainView.release();
        if (imageView != null)
            imageView.release();
        if (infoView != null)
            infoView.release();
    }
}
