/*
 * Shows one photo full screen in a zoomable view, loaded through ImageLoader with a custom decoder
 * from the URL passed under PHOTO_URL_KEY. Tapping the root layout or pressing back finishes the
 * activity, and finish cancels the pending load and detaches the click listener before applying a
 * closing transition.
 */
package com.dorvimex.zz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.view.widget.ZoomImageView;

public class PhotoFullScreenActivity extends Activity implements View.OnClickListener
{
    public static final String PHOTO_URL_KEY = "photo_url";
    
    private LinearLayout rootLayout;
    private ZoomImageView photoView;
    
    private Intent intent;
    
    private String photoUrl;
    
    private ImageRequestHolder imageLoadHolder = new ImageRequestHolder();
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With the window background removed, only the layout's own background is drawn behind the
		// photo.
		this.getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.photo_fullscreen);
		intent = getIntent();
		photoUrl = intent.getStringExtra(PHOTO_URL_KEY);
		initViews();
	}
	
	/**
	 * 通过findViewById的方式初始化控件。
	 */
	private void initViews() 
	{
		rootLayout = (LinearLayout)findViewById(R.id.photo_fullscreen_layout);
		photoView = (ZoomImageView)findViewById(R.id.photo_fullscreen);
		photoView.setOnZoomListener(new PhotoFullScreenTapListener(this));
		
		loadPhoto(photoView, photoUrl);
		rootLayout.setOnClickListener(this);
	}
	
	private void loadPhoto(ImageView imageView, String photoUrl) 
	{
		// The request is kept in imageLoadHolder so finish can cancel it if the screen closes
		// before loading ends.
		imageView.setTag(photoUrl);
		ImageRequest imageRequest = ImageLoader.getInstance().loadImageWithDecoder(photoUrl,
				new PhotoLoadListener(this, imageView),
				true, true, null, new PhotoDecoder(this));
		imageLoadHolder.addRequest(imageRequest);
	}
	
	@Override
	public void onBackPressed() 
	{
		finish();
	}
	
	@Override
	public void onClick(View v)
	{
		finish();
	}
	
	@Override
	protected void onResume() 
	{
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	public void finish()
	{
		if(imageLoadHolder != null)
		{
			imageLoadHolder.cancelAll();
		}
		
		if(rootLayout != null)
		{
			// Detaching the listener stops a further tap from calling finish again while the
			// activity closes.
			rootLayout.setOnClickListener(null);
		}
		
		super.finish();
		ToastUtil.overrideTransition(this, 1);
	}
}
