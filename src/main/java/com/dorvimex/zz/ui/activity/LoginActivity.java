/*
 * Runs the welcome and login flow by swapping one of five views into a single frame below a title
 * bar, tracking the current screen only through the title text. The start page is shown first with
 * the bar hidden; the register, login, password-retrieval, reset and new-user views are then
 * opened through package-visible show methods that listener classes call. handleBack maps each
 * title to the previous screen and releases views it leaves, while finish releases every view that
 * still exists. onActivityResult turns a camera shot or a picked image into a compressed file and
 * crops it, or hands a chosen avatar to the new-user view.
 */
package com.dorvimex.zz.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.ui.base.TitleBar;
import com.dorvimex.app.ui.view.PhoneLoginView;
import com.dorvimex.app.ui.view.PhoneRegisterView;
import com.dorvimex.app.ui.view.ResetPasswordView;
import com.dorvimex.app.ui.view.SetNewUserInfoView;
import com.dorvimex.app.ui.view.StartPageView;
import com.dorvimex.zz.util.FileUtil;
import com.dorvimex.zz.util.UriUtil;

import java.io.File;

/**
 * 欢迎页面 、 登录
 */
public class LoginActivity extends Activity{

    private TitleBar titleBar;
    private FrameLayout contentFrame;

    private StartPageView startPageView;
    /**
     * handleBack and finish clear these and set them to null, so the next show call builds a new
     * instance.
     */
    PhoneRegisterView phoneRegisterView;
    ResetPasswordView resetPasswordView;
    private PhoneLoginView phoneLoginView;
    SetNewUserInfoView newUserInfoView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.white_bg);
        setContentView(R.layout.defalut_activity_layout);
		titleBar = (TitleBar) findViewById(R.id.default_action_bar);
		contentFrame = (FrameLayout) findViewById(R.id.default_content_frame);

        showStartPage();
    }
    
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
    	super.onPause();
    }
    
    private void showStartPage() {
        contentFrame.removeAllViews();
        if(startPageView == null) {
        	startPageView = new StartPageView(this);
        }
        // The radar animation restarts on every visit, and the title is set even though the bar is
        // hidden, so handleBack sees the start page title and takes its default branch.
        startPageView.startRadarAnimation();
        startPageView.setListener(new StartPageListener(this));
        contentFrame.addView(startPageView);
        titleBar.setMode(1001, getString(R.string.start_page_view_title));
        titleBar.setVisibility(View.GONE);
    }
    
	/**
	 * The view gets the mode in its constructor only the first time; setType applies the current
	 * mode on every call. Only modes 1 and 2 set a title, so any other mode keeps the previous
	 * title, which handleBack then acts on.
	 */
	final void showPhoneRegisterView(int mode) {
        contentFrame.removeAllViews();
        if(phoneRegisterView == null) {
        	phoneRegisterView = new PhoneRegisterView(this, mode);
        }
        phoneRegisterView.setType(mode);
        phoneRegisterView.setListener(new PhoneCheckStepListener(
				this, mode));
        contentFrame.addView(phoneRegisterView);
        titleBar.setVisibility(View.VISIBLE);
        if (mode == 1) {
        	titleBar.setMode(1001, getString(R.string.phone_register_view_title));
		} else if(mode == 2) {
			titleBar.setMode(1001, getString(R.string.retrieve_password_view_title));
		}
        titleBar.setTitleClickListener(new LoginTitleBarNavListener(this));
    }
	
	/**
	 * Logs an analytics event on each entry, then fills the reused view with the given number
	 * before adding it.
	 */
	final void showSetUserInfoView(String phoneNum) {
        contentFrame.removeAllViews();
        MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "enter_edit_userinfo_page");
        if(newUserInfoView==null){
        	newUserInfoView = new SetNewUserInfoView(this);
        }
        newUserInfoView.setMobile(phoneNum);
        newUserInfoView.setListener(new SetUserInfoListener(this));
        contentFrame.addView(newUserInfoView);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setMode(1001, getString(R.string.set_new_user_info_view_title));
        titleBar.setTitleClickListener(new LoginTitleBarBackListener(this));
    }
	
	/**
	 * shouldReset clears only the password; handleBack passes false when returning from password
	 * retrieval, so typed input stays.
	 */
	final void showPhoneLoginView(boolean shouldReset) {

        contentFrame.removeAllViews();
        if(phoneLoginView == null) {
        	phoneLoginView = new PhoneLoginView(this);
        }

        if (shouldReset) {
        	phoneLoginView.clearPassword();
		}

        phoneLoginView.requestFocusByIndex();
        
        phoneLoginView.setListener(new PhoneLoginListener(this));
        contentFrame.addView(phoneLoginView);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setMode(1001, getString(R.string.landing_view_title));
        titleBar.setTitleClickListener(new LoginTitleBarExitListener(this));
    }
    
	/**
	 * Unlike the other show methods, this does not touch the title bar's visibility, which stays
	 * as the previous screen left it.
	 */
	final void showResetPassword(String phoneNum) {
        
        contentFrame.removeAllViews();
        if(resetPasswordView == null) {
        	resetPasswordView = new ResetPasswordView(this);
        }
        resetPasswordView.setListener(
        		new ResetPasswordListener(this));
        resetPasswordView.setPhoneNum(phoneNum);
        contentFrame.addView(resetPasswordView);
        titleBar.setMode(1001, getString(R.string.reset_password_view_title));
        titleBar.setTitleClickListener(new LoginTitleBarCloseListener(this));
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onBackPressed() {
    	handleBack();
    }
    
    /**
     * Example: on the reset screen back calls showPhoneRegisterView(2), which shows the retrieval
     * title; a second back then drops that view and opens login with its input kept.
     */
    protected void handleBack() {
    	if(titleBar.getTitle().equals(getString(R.string.phone_register_view_title))) {
    		if (phoneRegisterView!=null) {
    			phoneRegisterView.clearState();
    			phoneRegisterView = null;
			}
    		showStartPage();
    	} else if(titleBar.getTitle().equals(getString(R.string.landing_view_title))){
    		if (phoneLoginView != null) {
    			phoneLoginView.reset();
    			phoneLoginView = null;
			}
    		showStartPage();
    	} else if( titleBar.getTitle().equals(getString(R.string.reset_password_view_title))) {
    		showPhoneRegisterView(2);
    	} else if (titleBar.getTitle().equals(getString(R.string.retrieve_password_view_title))) {
    		if(phoneRegisterView !=null)
			{
				phoneRegisterView.clearState();
				phoneRegisterView = null;
			}
    		showPhoneLoginView(false);
		} else if (titleBar.getTitle().equals(getString(
				R.string.set_new_user_info_view_title))) {
			showStartPage();
			if (newUserInfoView != null) {
				newUserInfoView.cancelImageRequests();
				newUserInfoView = null;
			}
		} else {
			// Any title without its own branch, such as the start page's, broadcasts message
			// 100003 to the dispatcher's outbox handlers before finishing.
			MessageDispatcher.getInstance().notifyOutboxHandlers(
					100003, 0, 0, null);
			finish();
		}
    }

	@Override
	public void finish() {
		if (phoneRegisterView != null) {
			phoneRegisterView.clearState();
			phoneRegisterView = null;
		}
		if (phoneLoginView != null) {
			phoneLoginView.reset();
			phoneLoginView = null;
		}
		if (resetPasswordView != null) {
			resetPasswordView.clearState();
			resetPasswordView = null;
		}
		if (newUserInfoView != null) {
			newUserInfoView.cancelImageRequests();
			newUserInfoView = null;
		}
		if (startPageView != null) {
			startPageView.onRelease();
			startPageView = null;
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 30000 is handled only on an OK result, and the image is read from FileUtil's
		// fixed camera URI rather than from data.
		if(resultCode == RESULT_OK && requestCode == 30000){
            //拍摄默认保存的uri
            Uri uri = FileUtil.getCameraImageUri();
            FileUtil.cropImage(this, uri);
        }else if(requestCode == 30002 && data!=null)
        {
			Uri uri = data.getData();
			ContentResolver contentResolver = getContentResolver();
			// A null or empty query result resolves the URI to a file path through UriUtil;
			// otherwise the path is read from the media DATA column.
			Cursor cursor = contentResolver.query(uri, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				//URI为公共资源
				if (uri != null && uri.toString() != null ) {
					String path = UriUtil.getPath(this, uri);
					path = FileUtil.compressImage(path);
					uri = Uri.fromFile(new File(path));
					FileUtil.cropImage(this, uri);
				}
			}else{
				//图片在媒体库
				cursor.moveToFirst();
				int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// getColumnIndex returns -1 when the column is absent, which leaves sourcePath
				// null and skips cropping.
				String sourcePath = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
				
	            cursor.close();
	            //复制图片到指定文件夹
	            if (sourcePath!=null) {
	            	String destfilePath =FileUtil.compressImage(sourcePath);	
					uri = Uri.fromFile(new File(
							destfilePath));
					FileUtil.cropImage(this, uri);
					
				}
			}
		}else if (data!=null && requestCode == 30001) {
			// For request 30001 the picked image is compressed and its file URI passed to the
			// new-user view; if that view was already released, the upload is dropped.
			Uri avatarUri = data.getData();
			String path = UriUtil.getPath(this, avatarUri);
			String destfilePath = FileUtil.compressImage(path);	
			avatarUri = Uri.fromFile(new File(
					destfilePath));
			if (newUserInfoView!=null) {
				newUserInfoView.uploadAvatar(avatarUri, avatarUri.getPath());
			}
			
		}
	}
}
