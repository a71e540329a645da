/*
 * Feeds a ViewPager with banner pages built from a list of CardMedia, and each page shows either a
 * video player or an image loaded asynchronously. Every page gets a click listener that reports
 * taps to the tap listener. The video view of the primary page is remembered and given listeners
 * that report playback start and completion through the video state listener. All image requests
 * go into one holder so cancelImageLoads can cancel them together. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged makes the pager rebuild its pages through
 * instantiateItem.
 */
package com.dorvimex.zz.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.CardMedia;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.video.widget.VideoPlayView;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    /**
     * setBanners fills a list owned by the adapter, while replaceBanners keeps the caller's list
     * itself, so later changes to that list show up on the next refresh.
     */
    private List<CardMedia> banners;

    private Context context;

    private String defaultImageUrl = "http://images.example/pic/36/1443079522000.jpg";

    private int currentPosition = 0;

    private LayoutInflater inflater;

    /**
     * Collects every request started by loadBannerImage so cancelImageLoads can cancel them as a
     * group.
     */
    private ImageRequestHolder imageLoader = new ImageRequestHolder();

    private static final int MSG_UPDATE = 0;

    private Handler handler;

    /**
     * Video view of the page last passed to setPrimaryItem; it stays null until the pager first
     * calls that method.
     */
    private VideoPlayView currentVideoView;
    
    private boolean autoPlayEnabled = false;

    OnBannerHeightListener selectListener;

    /**
     * Package-private so the listener classes in this package can read it; BannerClickListener
     * does nothing on a tap while it is null, not even switching a video to its cover.
     */
    OnBannerImageTapListener clickListener;

    public interface OnBannerHeightListener {
        void onPageSelected(int position);
    }

    public interface OnBannerImageTapListener {
        void onItemClick();
    }

    /**
     * 视频状态变化监听
     */
    public interface OnBannerIndexListener {
        void onVideoStateChanged(int state);
    }

    /**
     * Read by BannerVideoStateListener and BannerCompletionListener, which pass STATE_PLAYING or
     * STATE_COMPLETED; while it is null both events are dropped.
     */
    OnBannerIndexListener videoStateListener;

    public final static int STATE_PLAYING = 1;

    public final static int STATE_COMPLETED = 2;

    public BannerAdapter(Context context, List<CardMedia> banners) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        initHandler();
        // setBanners copies with addAll, so a null list passed here throws a NullPointerException.
        setBanners(banners);
    }

    private void initHandler() {
        handler = new Handler(new BannerHandlerCallback(this));
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public void setBanners(List<CardMedia> banners) {
        // The list is created on first use and then reused, so later calls clear and refill the
        // same instance.
        if (this.banners == null) {
            this.banners = new ArrayList<CardMedia>();
        }
        this.banners.clear();
        this.banners.addAll(banners);

        notifyDataSetChanged();
    }

    public void replaceBanners(List<CardMedia> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners != null ? banners.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createBannerView(position);
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so the match is the view
        // against itself.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Telling the pager that every page is gone forces all pages to be destroyed and recreated
        // on each notifyDataSetChanged, so a changed list never leaves old pages on screen.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private View createBannerView(int position) {
        // The layout is inflated with a null parent, so the layout params of its root are not
        // resolved against the pager.
        View view = inflater.inflate(R.layout.user_image_switch_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.banner_item_img);
        final VideoPlayView videoView = (VideoPlayView) view.findViewById(R.id.banner_item_play_view);
        
        // A position outside the list or a null entry leaves the page as the bare inflated layout,
        // still clickable, with neither view set up.
        if (position < banners.size() && banners.get(position) != null) {
        	// Type 2 pages play video and hide the image; any other type shows the image and hides
        	// the player.
        	if(banners.get(position).getType() == 2){
            	  imageView.setVisibility(View.GONE);
                  videoView.setVisibility(View.VISIBLE);
                  videoView.setResizing(false);
                  videoView.reset();
                 
                  videoView.setVideo(banners.get(position), true);
            }else{
            	  videoView.setVisibility(View.GONE);
                  imageView.setVisibility(View.VISIBLE);
            	loadBannerImage(imageView, banners.get(position).getImageUrl());
            }
        }

        // Every page gets a click listener, including one left empty by the guard above.
        view.setOnClickListener(new BannerClickListener(this,videoView));

        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) { 
    	// Every page layout contains the play view, hidden or not, so the lookup also finds one on
    	// image pages; both listeners are replaced each time the pager calls this.
    	currentVideoView = (VideoPlayView) ((View) object).findViewById(R.id.banner_item_play_view);
    	
    	currentVideoView.setPlayStartListener(new BannerVideoStateListener(this));

    	currentVideoView.setCompletionListener(new BannerCompletionListener(this));
    }

    /**
     * The list is emptied in place, so after replaceBanners this also clears the caller's list.
     */
    public void clear() {
        if (banners != null) {
            banners.clear();
        }
        notifyDataSetChanged();
    }

    public VideoPlayView getCurrentVideoView(){
    	return currentVideoView;
    }

    private void loadBannerImage(ImageView imageView, String url) {
        // The URL is stored as the view's tag, but BannerImageCallback does not compare it, so
        // whatever bitmap arrives for this request fills the view.
        imageView.setTag(url);
        ImageRequest request = ImageLoader.getInstance().loadImage(url, new BannerImageCallback(this, imageView), false, false);
        imageLoader.addRequest(request);
    }

    /**
     * Cancels every request that loadBannerImage added to the holder.
     */
    public void cancelImageLoads() {
        if (imageLoader != null) {
            imageLoader.cancelAll();
        }
    }

    public void setSelectListener(OnBannerHeightListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setClickListener(OnBannerImageTapListener clickListener) {
        this.clickListener = clickListener;
    }
    
    public void setVideoStateListener(OnBannerIndexListener listener)
    {
        this.videoStateListener = listener;
    }
}
