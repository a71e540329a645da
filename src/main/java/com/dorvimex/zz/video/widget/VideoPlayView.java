/*
 * Video player widget that drives a surface view and a cover image through a state machine built
 * from the STATE_ constants. User clicks go through togglePlay, which picks the next state and
 * informs the PlayControlListener. MediaPlayer and download callbacks then move the state on
 * through enterState, whose per-state helpers check the current state before changing it. Loading
 * plays a cached file, streams the URL, or first downloads the file through VideoCacheManager. It
 * also registers the view with VideoPlayerManager so the view registered before it is stopped.
 * Resizing and the switch to the shown state are posted to a VideoPlayHandler, and a wake lock is
 * held from loading until the video finishes, stops or fails.
 */
package com.dorvimex.zz.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.cache.VideoCacheManager;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.CardMedia;
import com.dorvimex.zz.model.VideoInfo;
import com.dorvimex.zz.util.ImageSize;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.util.NetworkUtil;
import com.dorvimex.zz.util.RandomUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.view.widget.RotateView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放view
 */
public class VideoPlayView extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, VideoCacheManager.DownloadListener, VideoPlayerManager.PlayerLifecycleListener {

	private static final String TAG = VideoPlayView.class.getSimpleName();


	/**
	 * Package-visible because VideoPlayHandler resizes this view and picView directly.
	 */
	CustomSurfaceView surfaceView;
	ImageView picView;




    /**错误状态*/
    public static final int STATE_UNKNOWN = -1;
    /** 初始态 */
    public static final int STATE_INIT = 0;
    /**发起播放请求*/
    public static final int STATE_LOADING = 1;
    /**加载过程中被暂停*/
    public static final int STATE_LOADING_PAUSE = 2;
    /**播放中状态*/
    public static final int STATE_PLAYING = 3;
    /**播放暂停状态*/
    public static final int STATE_PAUSED = 4;
    /** 播放结束*/
	public static final int STATE_FINISHED = 5;
    /** 停止态，可切换回STATE_INIT */
    public static final int STATE_STOPPED = 6;
    /** error */
    public static final int STATE_ERROR = 7;
    /** 已经开始绘制video图像 */
    public static final int STATE_VIDEO_SHOW = 8;

    private static final int STATE_LOADING_ALT = 1;
    private static final int STATE_LOADING_PAUSE_ALT = 2;
    private static final int STATE_IDLE = 0;

	private RotateView loadingView;
	private RelativeLayout btnLayout;

	/** 大播放按钮 **/
	private Button playButton;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	/**
	 * While true, sendResizeMessage posts nothing; the handler sets it on each resize, and
	 * fitVideoToView clears it only when a size is still zero.
	 */
	boolean resizing = false;
	/**
	 * Starts at STATE_UNKNOWN because enterInitState accepts only STATE_UNKNOWN or STATE_STOPPED,
	 * which lets the constructor's enterState(STATE_INIT) succeed.
	 */
	private int state = STATE_UNKNOWN;//初始错误状态

	/** 播放错误提示 */
	private String errorMessage = null;
    private Context context;
	private VideoStateListener stateListener;//状态监听
	private PlayControlListener playControlListener;//控制器
	private long startTime;
	/**
	 * Whole seconds: the millisecond difference is divided as a long before widening, so 2500 ms
	 * gives 2.0.
	 */
	private float loadDuration;
	private int downloadProgress = 0;
	private boolean playFromNetwork = false;
	private boolean autoPlay = false;//是否自动触发播放
	private String videoUrl;
	private VideoInfo videoInfo;
    private PlayStartListener playStartListener;
    private ImageRequestHolder imageRequestHolder = new ImageRequestHolder();//image loader
	private MediaPlayer.OnCompletionListener completionListener = null;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnInfoListener infoListener;
	private PowerManager.WakeLock wakeLock = null;
	private boolean screenAwake = true;

	/** 当前下载任务id */
    private String downloadTaskId;
	private int videoWidth;
	private int videoHeight;
	/**
	 * Bound to the looper of the thread that constructs the view.
	 */
	private Handler handler = new VideoPlayHandler(this);
	private View.OnClickListener clickListener = null;

    /**
     * 播放触发监听借口
     */
    public interface PlayStartListener {
        void onPlayStart();
    }

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_play_view, this);
        surfaceView = (CustomSurfaceView) findViewById(R.id.video_surface);
        picView = (ImageView)findViewById(R.id.video_pic);

        playButton = (Button)findViewById(R.id.video_play);
        loadingView = (RotateView) findViewById(R.id.video_play_img_loading);
        loadingView.setImageResource(R.drawable.video_loading);

        btnLayout = (RelativeLayout)findViewById(R.id.video_play_btnlayout);

		setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

		// Moves from the initial STATE_UNKNOWN to STATE_INIT, showing the cover.
		enterState(STATE_INIT);
		btnLayout.setOnClickListener(this);
    }

	/**
	 * 完全复位，重新加载
	 */
	public void reset() {
		//ensure state change
		stop();
		picView.setImageResource(R.drawable.default_video_bg);
		// Works from any state because stop() has already moved to STATE_STOPPED, the only state
		// besides STATE_UNKNOWN that enterInitState accepts.
		enterState(STATE_INIT);
		setProgress(0);
	}

	/**
	 * 进入初始状态
	 */
	public void showCover () {
		//ensure state change
		stop();
		picView.setVisibility(View.VISIBLE);
		// Unlike reset, this keeps the current cover image and only makes it visible.
		enterState(STATE_INIT);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A zero width means no video size has been supplied yet, so no resize is posted;
		// otherwise each layout pass requests one, which the resizing flag may suppress.
		if(videoWidth != 0){
			sendResizeMessage(videoWidth, videoHeight);
		}
	}
    /**
     * 设置传给播放器的自动播放标志
     * @param autoPlay
     */
    public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}
    /**
     * 是否不经缓存下载，直接通过网络播放
     * @param play
     */
    public void setPlayFromNetwork(boolean play) {
		playFromNetwork = play;
	}

	/**
	 * 播放时是否保持屏幕常亮
	 */
	public void setScreenAwake(boolean screenAwake) {
		this.screenAwake = screenAwake;
	}
	private void acquireWakeLock() {
		// Acquired at most once until it is released; the tag uses the video id, so videoInfo must
		// already be set, as enterLoadingState ensures.
		if (screenAwake && wakeLock == null){
			Logger.debug(TAG , "\u4fdd\u6301\u5c4f\u5e55\u5e38\u4eae!! ");
			PowerManager powManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
					PowerManager.ACQUIRE_CAUSES_WAKEUP, Integer.toString((int)videoInfo.getVideoId()));
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null){
			wakeLock.release();
			wakeLock = null;
			Logger.debug(TAG, "\u91ca\u653e\u5c4f\u5e55\u5e38\u4eae## ");
		}
	}
    public void setOnPlayClickListener(android.view.View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
	public void setResizing(boolean resize) {
		resizing = resize;
	}

	private void togglePlay() {
		Logger.debug(TAG , "onClickPlayBtn ");
		// Click transitions: INIT, STOPPED or ERROR start loading; LOADING becomes LOADING_PAUSE;
		// PAUSED, LOADING_PAUSE or FINISHED resume; VIDEO_SHOW pauses; PLAYING, before the first
		// frame is shown, changes nothing.
		if(state == STATE_INIT || state == STATE_STOPPED || state == STATE_ERROR) {
			enterState(STATE_LOADING);
			if(playControlListener != null) {
				// Passes the state after the attempt, which stays unchanged if loading was
				// refused, for example when there is no network.
				playControlListener.onLoadRequested(state);
			}
		} else if(state == STATE_LOADING) {
			enterState(STATE_LOADING_PAUSE);
			if(playControlListener != null) {
				playControlListener.onLoadRequested(state);
			}
		} else if(state == STATE_PAUSED || state == STATE_LOADING_PAUSE || state == STATE_FINISHED) {
			enterState(STATE_PLAYING);
			if(playControlListener != null) {
				playControlListener.onResumeRequested();
			}
		} else if(state == STATE_VIDEO_SHOW) {
			enterState(STATE_PAUSED);
			if(playControlListener != null) {
				playControlListener.onPauseRequested();
			}
		}
		Logger.debug(TAG , "is play = " + isPlaying() + " state= " + state);
	}
	
	/**
	 * Builds a minimal VideoInfo holding only the image and video URLs, so its id and size are not
	 * set here; the size is taken from the media and a resize is posted only when sendResize is
	 * true.
	 */
	public void setVideo(CardMedia media, boolean sendResize) {
		this.videoUrl = media.getVideoUrl();
		this.setCoverUrl(media.getImageUrl());
        VideoInfo info = new VideoInfo();
		info.setBigPic(media.getImageUrl());
		info.setVideoUrl(media.getVideoUrl());
		this.videoInfo = info;

        if (sendResize) {
            this.videoWidth = media.getWidth();
            this.videoHeight = media.getHeight();
            sendResizeMessage(videoWidth, videoHeight);
        }
	}

	/**
	 * key 参数
	 * 1. videoURL
	 * 2. videoSize
	 * @param info
	 */
	public void setVideoInfo(VideoInfo info) {
		Logger.debug(TAG , "width:" + info.getWidth() + " height: " + info.getHeight()
				+ " duration: " + info.getDuration() + "videoId: " + info.getVideoId());
		this.videoUrl = info.getVideoUrl();
		this.videoWidth = info.getWidth();
		this.videoHeight = info.getHeight();
		this.videoInfo = info;
		setCoverUrl(info.getBigPic());
		// Posted even when the size is zero; fitVideoToView then skips the fit and clears the
		// resizing flag so a later layout can retry.
		sendResizeMessage(videoWidth, videoHeight);

	}
	public VideoInfo getVideoInfo() {
		return this.videoInfo;
	}

    /**
     * 仅在wifi情况下，自动播放该video
     * @return boolean 是否发起自动播放动作
     */
	public boolean autoPlayOnWifi() {
		if (videoInfo == null) {
            Logger.error(TAG , "video id is null! ");
            return false;
        }
		int autoPlayType = 0;
		if (MainApp.getInstance().getUserSession() != null &&MainApp.getInstance().getUserSession().getSettings() != null) {
			autoPlayType = MainApp.getInstance().getUserSession().getSettings().getAutoPlayType();
		}
		// Only auto-play type 1 enables auto-play; a missing session or missing settings leave the
		// type at 0.
		if (autoPlayType == 0 ||autoPlayType != 1) {
			return false;
		}
		String netState = NetworkUtil.getNetworkType(getContext());
		// Returns true once enterState(STATE_LOADING) has been called, even if that call refuses
		// the transition from the current state.
		if(netState != null && netState.contains("WIFI")) {
			enterState(STATE_LOADING);
			return true;
		} else {
			return false;
		}
	}

	public void startLoading() {
		enterState(STATE_LOADING);
	}
	
	/**
	 * 设置视频封面
	 */
	protected void setCoverBitmap(Bitmap bitmap) {
		picView.setImageBitmap(bitmap);
	}

	/**
	 * 设置视频封面
	 */
	protected void setCoverResource(int resId) {
		picView.setImageResource(resId);
	}

	/**
	 * 设置视频封面uri
	 */
	protected void setCoverUrl(String uri) {
		// A null URI, or any URI shorter than 8 characters including the empty one, shows the
		// default background instead of starting a load.
		if(uri == null || uri.length() < 8) {
			picView.setImageResource(R.drawable.default_video_bg);
		} else {
			loadCover(picView, uri);
		}
	}

	/**
	 * 开始播放
	 */
	public void start() {
		// Only starts the surface; unlike pause(), this does not change the state.
		if(!surfaceView.isPlaying()) {
			surfaceView.start();
		}
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		// Does nothing when not playing, so the state is left as it is.
		if(surfaceView.isPlaying()) {
			surfaceView.pause();
			enterState(STATE_PAUSED);
		}
	}

	/**
	 * 检查是否还播放中
	 */
	public boolean isPlaying() {
		return surfaceView.isPlaying();
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// Always ends in STATE_STOPPED, because enterStopState accepts any current state.
		surfaceView.stopPlayback();
		enterState(STATE_STOPPED);
	}

	public MediaPlayer.OnBufferingUpdateListener getBufferingListener() {
		return bufferingListener;
	}

	public void setBufferingListener(MediaPlayer.OnBufferingUpdateListener bufferingListener) {
		this.bufferingListener = bufferingListener;
	}

	public MediaPlayer.OnPreparedListener getPreparedListener() {
		return preparedListener;
	}

	public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
		this.preparedListener = preparedListener;
	}

	public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public MediaPlayer.OnErrorListener getErrorListener() {
		return errorListener;
	}

	public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public MediaPlayer.OnInfoListener getInfoListener() {
		return infoListener;
	}

	public void setInfoListener(MediaPlayer.OnInfoListener infoListener) {
		this.infoListener = infoListener;
	}

	public void setVideoStateListener(VideoStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public void setPlayControlListener(PlayControlListener controListener) {
		this.playControlListener = controListener;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.debug(TAG, "onInfo what: " + what);
		// Returns the delegate's answer, or false when no delegate is set.
		if (infoListener != null){
			return infoListener.onInfo(mp, what, extra);
		}
		return false;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.debug(TAG, "onError  what:" + what + " Extra: " + extra);
		// Example: what 1 with extra -1004 is reported as what_1_extra_-1004.
		String info = "what_" + what + "_extra_" + extra;
		if (what == MediaPlayer.MEDIA_ERROR_IO) {
			errorMessage = "\u89c6\u9891\u8bbf\u95ee\u5f02\u5e38!";
		} else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
			errorMessage = "\u83b7\u53d6\u89c6\u9891\u8d85\u65f6!";
		} else if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
			errorMessage = "\u672c\u673a\u4e0d\u652f\u6301\u8be5\u7c7b\u578b\u89c6\u9891!";
		} else {
			errorMessage = "\u89c6\u9891\u64ad\u653e\u9519\u8bef!";
		}

		//上报错误信息到友盟
		Map<String , String> params = new HashMap<String , String>();
		params.put("info", info);
		if(videoInfo != null) params.put("videoId",Integer.toString((int) videoInfo.getVideoId()));
		MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "Event_Play_Error", params);
		// The error state is entered before the delegate runs, so the delegate sees the player
		// already stopped and the cached file deleted.
		enterState(STATE_ERROR);//出现此错误，立即停止播放
		
		if (errorListener != null){
			return errorListener.onError(mp, what, extra);
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.debug(TAG , "onPrepared  ");
		if (preparedListener != null) {
			preparedListener.onPrepared(mp);
		}

		// If the user paused while loading, preparation ends in STATE_PAUSED without starting the
		// surface; otherwise enterPlayState starts it.
		if(state == STATE_LOADING_PAUSE) {
            //加载过程中用户点了暂停
			Logger.error(TAG , "\u4eceSTATE_PAUSE_LOADING \u5230 PAUSE");
			enterState(STATE_PAUSED);
		} else {
			enterState(STATE_PLAYING);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The finished state is brief: after the completion delegate runs, showCover stops
		// playback and returns to STATE_INIT with the cover visible.
		enterState(STATE_FINISHED);
		if (completionListener != null)
			completionListener.onCompletion(mp);
		showCover();
	}

	/**
	 * Dispatches to one helper per state; each helper checks the current state and logs instead of
	 * changing it when the transition is not allowed. Values without a case, such as
	 * STATE_UNKNOWN, do nothing.
	 */
	void enterState(int state) {
		if(videoInfo != null) {
            Logger.debug(TAG, "enterState: " + state + "video Id: " + videoInfo.getVideoId());
        }
		switch (state) {
			case STATE_INIT:
                enterInitState();
				break;
			case STATE_LOADING:
                enterLoadingState();
				break;
			case STATE_LOADING_PAUSE:
                enterLoadingPauseState();
				break;
			case STATE_PLAYING:
                enterPlayState();
                break;
			case STATE_VIDEO_SHOW:
				enterVideoShowState();
				break;
			case STATE_PAUSED :
				enterPauseState();
				break;
			case STATE_STOPPED:
                enterStopState();
				break;
			case STATE_FINISHED:
                enterFinishedState();
                break;
			case STATE_ERROR :
				enterErrorState();
				break;
			default:
				break;
		}
		Logger.debug(TAG, "enterState out , mState= " + this.state);

    }

	private void enterLoadingState() {
		if(state != STATE_INIT && state != STATE_STOPPED && state != STATE_ERROR) {
			Logger.error (TAG , "\u9519\u8bef\u7684\u8fdb\u5165 enterLoadingState_ , \u5f53\u524dstate = " + state);
		} else {
			// Without videoInfo nothing loads and the state stays as it was.
			if(videoInfo == null) {
                Logger.error(TAG, "enterState videoInfo is NULL ");
                return;
            }
        	// Stops whichever view the manager last registered and frees its player before this
        	// view opens one.
        	VideoPlayerManager.getInstance().release();
			String videoFile = VideoCacheManager.getInstance().findCachedFile(videoUrl, VideoCacheManager.VIDEO_CACHE_DIR, VideoCacheManager.TEMP_CACHE_DIR);

            //文件存在，直接播放缓存
			if(videoFile != null) {
                surfaceView.setVideoPath(videoFile);
                boolean startSuc = surfaceView.openVideo(this, this, this,this,this,this,autoPlay, this);
                // If the cached file cannot be opened, the view falls back to STOPPED and skips
                // the registration below.
                if(! startSuc) {
                    enterState(STATE_STOPPED);
                    return;
                }
            } else {
                //文件不存在，通过网络拉取
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.showToast(context, context
							.getString(R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
					// Returning here leaves the state unchanged, so togglePlay passes the old
					// state to onLoadRequested.
					return;
				} else if(! playFromNetwork) {
					// The download result arrives in onEvent, which opens the file; startTime is
					// kept for loadDuration.
					downloadTaskId = VideoCacheManager.getInstance().startDownload(videoUrl, this, VideoCacheManager.VIDEO_CACHE_DIR, VideoCacheManager.TEMP_CACHE_DIR);
					startTime = System.currentTimeMillis();
				} else {
					//直接播放网络
					Logger.error(TAG, "\u76f4\u63a5\u901a\u8fc7\u7f51\u7edc\u64ad\u653e!");
					surfaceView.setVideoPath(videoUrl);
					surfaceView.openVideo(this, this, this,this,this,this,autoPlay,this);
				}

            }

            // Set for all three sources (cache, download or direct stream) before the listeners
            // are told and the wake lock is taken.
            state = STATE_LOADING;
            if(stateListener != null) {
                stateListener.onVideoAttached(this, STATE_LOADING, videoInfo.getVideoId());
            }
            VideoPlayerManager.getInstance().onVideoAttached(this, STATE_LOADING, videoInfo.getVideoId());
            acquireWakeLock();
        }
    }

    private void enterLoadingPauseState() {
        if(state != STATE_LOADING) {
            Logger.error(TAG , "\u9519\u8bef\u7684\u8fdb\u5165 lenterLoadingPauseState_  , \u5f53\u524dstate = " + state);
        } else {
			//还没开始播放，外部点击了暂停
			picView.setVisibility(View.VISIBLE);
            // The cover stays up and no player is touched; onPrepared or enterPlayState later
            // moves on from this state.
            state = STATE_LOADING_PAUSE;
        }
    }

    private void enterFinishedState() {
        // Only reached from PLAYING or VIDEO_SHOW; it unregisters the view and releases the wake
        // lock but leaves the surface to the caller.
        if(state != STATE_VIDEO_SHOW && state != STATE_PLAYING) {
            Logger.error(TAG , "\u9519\u8bef\u7684\u8fdb\u5165 enterFinishedState_  , \u5f53\u524dstate = " + state);
        } else {
        	state = STATE_FINISHED;
            if(stateListener != null) {
                stateListener.onVideoReleased(this);
            }
			playButton.setBackgroundResource(R.drawable.btn_video_play);
			VideoPlayerManager.getInstance().onVideoReleased(this);
            releaseWakeLock();
        }
    }

    private void enterStopState() {
    	picView.setVisibility(View.VISIBLE);
    	// A download is cancelled only while loading; the stop itself applies from any state,
    	// which lets reset and showCover reach STATE_INIT afterwards.
    	if((state == STATE_LOADING || state == STATE_LOADING_PAUSE) && downloadTaskId != null) {
			VideoCacheManager.getInstance().cancelTask(downloadTaskId);
			clearDownloadTask();
		}

		state = STATE_STOPPED;
		VideoPlayerManager.getInstance().onVideoReleased(this);
		releaseWakeLock();
        if(stateListener != null) {
            stateListener.onVideoReleased(this);
        }
		playButton.setBackgroundResource(R.drawable.btn_video_play);
    }

    private void enterErrorState() {
        surfaceView.stopPlayback();

    	state = STATE_ERROR;
		// Deletes the cached copy so the next load does not reopen the same file and fetches it
		// again.
		String videoFile = VideoCacheManager.getInstance().findCachedFile(videoUrl, VideoCacheManager.VIDEO_CACHE_DIR, VideoCacheManager.TEMP_CACHE_DIR);
		if(videoFile != null) {
			File file = new File(videoFile);
			file.delete();
		}

		if(stateListener != null) {
			stateListener.onVideoReleased(this);
		}
		VideoPlayerManager.getInstance().onVideoReleased(this);
		releaseWakeLock();
		// A random 10-character code is reported, not the error details, which onError sent
		// separately.
		String errorCode = RandomUtil.randomString(10);
		MobclickAgent.reportError(context, errorCode);
    }

    private void enterPlayState() {
        Logger.debug(TAG , "enterPlayState");
        // Allowed from LOADING, LOADING_PAUSE, PAUSED and FINISHED; from FINISHED the surface is
        // started again.
        if(state != STATE_LOADING  &&  state != STATE_LOADING_PAUSE  &&
                state != STATE_PAUSED &&  state != STATE_FINISHED) {
			Logger.error(TAG , "\u9519\u8bef\u7684\u8fdb\u5165 enterPlayState_  , \u5f53\u524dstate = " + state);
            //非法的状态转换,
			//finish状态切换到play状态没问题，可以再播放

        } else if(state == STATE_LOADING_PAUSE){
            // When a paused load resumes, a download that is still running just returns to LOADING
            // and waits for onEvent; otherwise the load restarts by stopping and entering LOADING
            // again, which reopens the cache or starts a new download.
            if(downloadTaskId != null  && VideoCacheManager.getInstance().isTaskRunning(downloadTaskId)){
				state = STATE_LOADING;//新的周期开始
			} else {
				enterState(STATE_STOPPED);
				enterState(STATE_LOADING);
			}
        } else {
			surfaceView.start();
			if (playStartListener != null) {
				playStartListener.onPlayStart();
			}
			state = STATE_PLAYING;
			playButton.setBackgroundResource(R.drawable.btn_video_pause);
		}
    }

	private void enterVideoShowState() {
		Logger.debug(TAG , "enterVideoShowState_");
		// Only from PLAYING; the cover is hidden because frames are now on screen.
		if(state == STATE_PLAYING) {
			picView.setVisibility(View.GONE);
			state = STATE_VIDEO_SHOW;
		}
	}
    private void enterPauseState() {
        if(state != STATE_VIDEO_SHOW  &&  state != STATE_LOADING_PAUSE  ) {
			Logger.error(TAG , "\u9519\u8bef\u7684\u8fdb\u5165 enterFinishedState_  , \u5f53\u524dstate = " + state);
            //非法的状态转换,
        } else {
        	Logger.debug(TAG, "enterPauseState");
        	// Pausing a load that never started playback has no surface to pause and keeps the
        	// cover visible.
        	if(state != STATE_LOADING_PAUSE) {
        		picView.setVisibility(View.GONE);
        		surfaceView.pause();
			}
			state = STATE_PAUSED;
			playButton.setBackgroundResource(R.drawable.btn_video_play);
        }
    }

	
    private void enterInitState() {
        Logger.debug(TAG , "enterInitState");
        // Only from STATE_UNKNOWN or STATE_STOPPED, which is why callers stop first.
        if(state != STATE_UNKNOWN  &&  state != STATE_STOPPED) {
			Logger.error(TAG , "\u9519\u8bef\u7684\u8fdb\u5165InitState, mState=" + state);
        } else {
            //封面显示回来
            picView.setVisibility(View.VISIBLE);
            state = STATE_INIT;
        }
    }

    public void setPlayStartListener(PlayStartListener playStartListener) {
        this.playStartListener = playStartListener;
    }

    @Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Logger.debug(TAG , "onVideoSizeChanged, w:  " + width + " h: " + height);
	}

	private void sendResizeMessage(int width, int height) {
		// Skipped while a resize is already flagged; message what=1 carries the size to
		// VideoPlayHandler.
		if(resizing == false){
			Logger.debug(TAG , "send reSize msg ");
			ImageSize size = new ImageSize(width, height);
			// 1: 调整画面尺寸
			Message message = handler.obtainMessage(1, size);
			handler.sendMessage(message);
		}
	}

	/**
	 * 按比例缩放 video到view中
	 *
	 * @param view
	 *            需要 accommodate the video
	 * @param mVideoWidth
	 *            Width of the video.
	 * @param mVideoHeight
	 *            Height of the video.
	 */
	final void fitVideoToView(View view, int mVideoWidth, int mVideoHeight) {

		int dw = this.getWidth();
		int dh = this.getHeight();
		// A zero view or video size means layout or metadata is not ready; clearing resizing lets
		// the next onLayout request try again.
		if (dh == 0 || dw == 0 || mVideoWidth == 0 || mVideoHeight == 0) {
			Logger.warn(TAG, "\u6ca1\u6709\u83b7\u53d6\u5230\u6574\u4e2aview\u7684\u5927\u5c0f, \u6216\u8005\u6ca1\u83b7\u53d6\u5230\u89c6\u9891\u5927\u5c0f, videoId: " + videoInfo.getVideoId());
			resizing = false;
			return;
		}

		int width;
		int height;
		// Compares aspect ratios by cross-multiplying in long, which avoids overflow and division.
		// Example: a 1000x1000 view and a 1280x720 video give 1,280,000 >= 720,000, so width is
		// 1000 and height is 1000/1280*720 = 562, with left margin 0 and top margin (1000-562)/2 =
		// 219.
		if ((long) mVideoWidth * dh >= (long) mVideoHeight * dw) {
			//视频比view更宽：宽度撑满，按比例调整高
			width = dw;
			height = (int) ((float) dw / (float) mVideoWidth * mVideoHeight);
		} else {
			height = dh;
			width = (int) ((float) dh / (float) mVideoHeight * mVideoWidth);
		}
		// 居中展示
		int padding4Left = (dw - width) / 2;
		int padding4Top = (dh - height) / 2;

		// LayoutParams here is FrameLayout's nested type, so the view's params must be of that
		// type.
		LayoutParams para = (LayoutParams) view.getLayoutParams();
		para.width = width;
		para.height = height;
		para.leftMargin = padding4Left;
		para.topMargin = padding4Top;
		view.setLayoutParams(para);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.video_play_btnlayout:
				// A click while playing stops playback and shows the cover rather than pausing;
				// otherwise togglePlay picks the next state.
				if(isPlaying()) {
					showCover();
				} else {
					handlePlayClick();
				}
				break;
			default:
				break;
		}
	}
    /**
     * 处理播放按钮点击
     */
    public void handlePlayClick() {
        togglePlay();
    }

	public void setPosterBitmap(Bitmap bitmap)  {
		if (picView != null) {
			picView.setImageBitmap(bitmap);
		}
	}

	private void loadCover(ImageView view, String url) {
		// The tag records the URL requested for this view; the request is kept in the holder so
		// cancelImageLoad can cancel it.
		view.setTag(url);
		ImageRequest request = ImageLoader.getInstance()
				.loadImage(url, new PosterLoadCallback(this, view), true, true);
		imageRequestHolder.addRequest(request);
	}

	/**
	 * Cancels every cover request this view started through loadCover.
	 */
	public void cancelImageLoad() {
		if (imageRequestHolder != null) {
			imageRequestHolder.cancelAll();
		}
	}

	@Override
	public void onEvent(int eventType, int progress, Object tag, Object output) {
		if(eventType == 3) {
			// 取消
			Logger.debug(TAG, "\u6210\u529f\u53d6\u6d88!");
			clearDownloadTask();

			enterState(STATE_STOPPED);
			// Restores the play button and the clicks that progress updates disabled.
			playButton.setVisibility(View.VISIBLE);
			btnLayout.setClickable(true);
		} else if(eventType == 1) {
			// 进度更新
			Logger.info(TAG, "\u4e0b\u8f7d\u6210\u529f\uff0c\u8fdb\u5ea6: " + progress + "%");
			// Hides the play button and blocks clicks during the download, but only while loading,
			// not when the load is paused.
			if(state == STATE_LOADING) {
				playButton.setVisibility(View.GONE);
				btnLayout.setClickable(false);
			}
		} else if(eventType == 2) {
			// 下载完成
			String downloadedFile = (String)output;
			downloadProgress = progress;
			Logger.debug(TAG , "\u4e0b\u8f7d\u6210\u529f, file: " + downloadedFile);
			loadDuration = (System.currentTimeMillis() - startTime)/1000;
			try {
				// A null task id means the download was cancelled or already handled, so the file
				// is not opened.
				if(downloadTaskId != null) {
					surfaceView.setVideoPath(downloadedFile);
					surfaceView.openVideo(this, this, this,this,this,this,autoPlay,this);
					clearDownloadTask();
				}
			}catch(Exception e) {
				e.printStackTrace();
				enterState(STATE_ERROR);
			}

			playButton.setVisibility(View.VISIBLE);
			btnLayout.setClickable(true);
		} else if(eventType == 5) {
			// Acts only if a task is pending: it cancels the task and stops the view.
			if(downloadTaskId != null) {
				VideoCacheManager.getInstance().cancelTask(downloadTaskId);
				clearDownloadTask();
				enterState(STATE_STOPPED);
			}
		} else if(eventType == 4) {
			loadDuration = (System.currentTimeMillis() - startTime)/1000;
			playButton.setVisibility(View.VISIBLE);
			btnLayout.setClickable(true);
		}
	}

    @Override
    public void onStop() {
        // Called by VideoPlayerManager when another view takes over; it stops playback and then
        // releases the surface.
        Logger.debug(TAG , "onStop video id: " + videoInfo.getVideoId());
        enterState(STATE_STOPPED);
		surfaceView.releaseSurface();
    }

    @Override
    public void onDrawFirst() {
        // The shown state is entered 300 ms later through handler message 2, not right away.
        Logger.debug(TAG , "onDrawFirst video id: " + videoInfo.getVideoId());
        // 2: 进入画面显示状态
        handler.sendEmptyMessageDelayed(2, 300L);
    }

    @Override
	public void onSurfaceReady() {
		surfaceView.attachSurface();
	}

	@Override
	public void onSurfaceDestroy() {
		Logger.warn(TAG, "------- onSurfaceviewDestory mState= " + state + "videoId: " + videoInfo.getVideoId());
		// Skips the stop when the view is already stopped or failed, avoiding a second stop.
		if(state != STATE_STOPPED && state != STATE_ERROR) {
			this.stop();
		}
	}

	private void clearDownloadTask() {
		downloadTaskId = null;
	}

    public void setProgress(int progress) {
    }

    public int getState() {
        return state;
    }

}
