/*
 * Backs a chat conversation list. A message the current user sent is drawn as a right-side bubble
 * and any other as a left-side bubble, in text, voice, image or profile-card form. Voice clips
 * play from a local cache and are downloaded first when they have an "http:" URL. Listener classes
 * built in getView call back through the package-level fields and the static bridges. The
 * constructor registers a dispatcher handler, so release() must be called when the chat is
 * discarded.
 */
package com.dorvimex.zz.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvimex.zz.R;
import com.dorvimex.zz.loader.AuditionLoader;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.ui.itemview.ChatItemView;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.FileTypeUtil;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
    private static final String TAG = ChatAdapter.class.getSimpleName();
    public static final int SCROLL_DELAY_MS = 350;

    /**
     * initHandler creates this handler on the constructing thread's looper, and it stays
     * registered with the dispatcher until release() unregisters it.
     */
    private Handler handler;

    /**
     * 消息列表
     */
    private ArrayList<ChatMessage> messages;

    Dialog firstDialog;

    private Dialog secondDialog;

    private Dialog loadingDialog;
    Context context;
    ChatItemListener itemListener;

    public void setItemListener(ChatItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private UserInfo currentUser;
    /**
     * Collects every image request that getView issues, so release() can cancel the ones still
     * pending.
     */
    private ImageRequestHolder imageLoader = new ImageRequestHolder();
    private boolean animating = false;

    ImageView currentImage = null;

    /**
     * These static bridges let the package's listener classes reach the private showWaveAnimation
     * and playVoice.
     */
    static void resetVoiceAnimation(ChatAdapter adapter, ChatItemView holder, boolean isLeft) {
        adapter.showWaveAnimation(holder, isLeft);
    }

    static void startVoice(ChatAdapter adapter, String voiceUrl, ChatItemView holder, boolean isLeft) {
        adapter.playVoice(voiceUrl, holder, isLeft);
    }

    /**
     * The current user is read once, here, and decides which messages render on the right. A later
     * change to the session user is not picked up.
     */
    public ChatAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        currentUser = MainApp.getInstance().getUserSession().getUserInfo();
        // addMessages creates the list even when messages is null. After construction the list is
        // never null, so clearMessages and prependMessages use it directly.
        addMessages(messages);
        initHandler();
    }

    private void initHandler() {
        this.handler = new Handler(new ChatHandlerCallback(this));
        MessageDispatcher.getInstance().registerHandler(this.handler);
    }

    /**
     * Messages are matched by time value alone: the first stored message with the same timestamp
     * is replaced in place. With no match the list is unchanged, but the view is still refreshed.
     */
    public void updateMessage(ChatMessage message) {
        if (null != messages && messages.size() > 0) {
            int size = messages.size();
            for (int index = 0; index < size; index++) {
                if (message.getTime() == messages.get(index).getTime()) {
                    messages.set(index, message);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list rather than replacing it, because addMessages never clears.
     */
    public void setMessages(List<ChatMessage> messages) {
        addMessages(messages);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the list with the new messages ahead of the old ones. For example, holding [C, D]
     * and prepending [A, B] gives [A, B, C, D]. A null msgs leaves the order as it was.
     */
    public void prependMessages(List<ChatMessage> msgs) {
        ArrayList<ChatMessage> copyMsgs = new ArrayList<ChatMessage>();
        copyMsgs.addAll(messages);
        messages.clear();
        addMessages(msgs);
        addMessages(copyMsgs);
        notifyDataSetChanged();
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Only adds and does not refresh the view, so the public methods that change the list call
     * notifyDataSetChanged afterwards.
     */
    public void addMessages(List<ChatMessage> msgs) {
        if (messages == null) {
            messages = new ArrayList<ChatMessage>();
        }
        if (msgs != null) {
            messages.addAll(msgs);
        }
    }

    @Override
    public int getCount() {
        return null == messages ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null rather than throwing. getView relies on this when it
        // looks at position - 1 for the first row.
        if (null != messages && position >= 0 && position < getCount()) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks one of three bubble sizes from the picture's pixel size. Square or nearly square
     * pictures (sides differ by under 30) get 90x90 dp, wider ones 160x90 and taller ones 90x160.
     * For example, 200x180 differs by 20 and becomes 90x90, while 400x200 becomes 160 wide by 90
     * high. The view's layout params must be RelativeLayout.LayoutParams, or the cast fails.
     */
    private void bindImageSize(ImageView imageView, ChatMessage message) {
        int widthDiff = 30;
        int w = message.getPicWidth();
        int h = message.getPicHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (w == h) {// 正方形的
            params.width = ScreenUtil.dpToPx(90);
            params.height = ScreenUtil.dpToPx(90);
        } else if (Math.abs(w - h) < widthDiff) {// 接近正方形的
            params.width = ScreenUtil.dpToPx(90);
            params.height = ScreenUtil.dpToPx(90);
        } else if (w > h) {
            params.width = ScreenUtil.dpToPx(160);
            params.height = ScreenUtil.dpToPx(90);
        } else {
            params.width = ScreenUtil.dpToPx(90);
            params.height = ScreenUtil.dpToPx(160);
        }

        imageView.setLayoutParams(params);
    }

    /**
     * AuditionLoader gives the clip's cache path for the URL. A cached clip toggles: if that same
     * file is playing, it is stopped and the bubble reset; otherwise it starts with a
     * VoicePlayListener for this row. Without a cached file, only URLs beginning with "http:" are
     * downloaded, and anything else just resets the bubble.
     */
    private void playVoice(String voiceUrl, final ChatItemView holder, final boolean isLeft) {
        String localPath = AuditionLoader.getInstance().getLocalPath(voiceUrl, AuditionLoader.CHAT_DIR, AuditionLoader.FILE_SUFFIX);
        if (FileTypeUtil.isFileExist(localPath)) {
            if (AudioPlayer.isPlaying(localPath)) {
                AudioPlayer.stop();
                showWaveAnimation(holder, isLeft);
            } else {
                AudioPlayer.play(localPath, new VoicePlayListener(this, holder, isLeft));
            }

        } else {
            if (voiceUrl != null && voiceUrl.startsWith("http:")) {
                AuditionLoader.getInstance().download(voiceUrl, new VoiceDownloadListener(this, holder, isLeft),
                        AuditionLoader.CHAT_DIR, AuditionLoader.FILE_SUFFIX);
            } else {
                showWaveAnimation(holder, isLeft);
            }
        }
    }

    /**
     * Clears the player's playing state and sets the third wave frame as the background of the
     * left or right voice image, as isLeft selects.
     */
    private void showWaveAnimation(ChatItemView holder, boolean isLeft) {
        AudioPlayer.clearPlaying();
        if (isLeft) {
            holder.leftVoiceImage.setBackgroundResource(R.drawable.chat_left_wave_3);
        } else {
            holder.rightVoiceImage.setBackgroundResource(R.drawable.chat_right_wave_3);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its earlier state. Each branch below therefore sets the visibility
        // of every sibling view it could affect, so a previous message's bubble never shows
        // through.
        ChatItemView holder = (ChatItemView) convertView;
        if (holder == null) {
            holder = new ChatItemView(this.context, null);
        }
        final ChatMessage msg = (ChatMessage) getItem(position);
        // nextMsg is the item at position - 1, the row shown above. For position 0 getItem returns
        // null, so the first row always shows its time header.
        final ChatMessage nextMsg = (ChatMessage) getItem(position - 1);
        holder.contentRoot.setOnClickListener(new ContentClickListener(this));
        if (msg != null) {
            final int type = msg.getType();
            final UserInfo sender = msg.getFromUser();
            // The header is hidden when this message and the one above fall in the same time slot,
            // as ToastUtil judges it. Otherwise the header shows the formatted time.
            if (nextMsg != null && ToastUtil.isSameTimeSlot(this.context, nextMsg.getTime(), msg.getTime())) {
                holder.sysTipsLayout.setVisibility(View.GONE);
            } else {
                holder.sysTipsLayout.setVisibility(View.VISIBLE);
                holder.dateOrSysMsg.setText(ToastUtil.formatTime(this.context, msg.getTime()));
            }

            if (sender != null) {
                // A message counts as the user's own when the sender id equals the current user's
                // id. With no current user, every message goes to the left.
                if (null != currentUser && sender.getUserId() == currentUser.getUserId()) {// 自己的
                    holder.rightLayout.setVisibility(View.VISIBLE);
                    holder.leftLayout.setVisibility(View.GONE);

                    // 加载头像
                    loadImage(holder.rightPhoto, sender.getAvatar(), R.drawable.default_photo);
                    holder.rightPhoto.setOnClickListener(new RightPhotoClickListener(this, sender));

                    if (type == 3) {// 语音
                        holder.rightContent.setVisibility(View.GONE);
                        holder.rightImageLayout.setVisibility(View.GONE);
                        holder.rightVoiceLayout.setVisibility(View.VISIBLE);
                        holder.rightVoiceTxt.setText(msg.getVoiceLength() + "\"");
                        holder.rightVoiceLayout.setOnClickListener(new RightVoiceClickListener(this, msg, holder));
                        ViewGroup.LayoutParams pn = holder.rightVoiceLayout.getLayoutParams();
                        // Voice bubble width grows linearly with clip length: 60 dp plus 230/60 dp
                        // per second. A 30-second clip is about 60 + 115 = 175 dp wide and a
                        // 60-second one 290 dp.
                        pn.width = (int) (ScreenUtil.dpToPx(60) + (ScreenUtil.dpToPx(230) / 60.0f) * msg.getVoiceLength());
                        holder.rightVoiceLayout.setLayoutParams(pn);
                    } else if (type == 2) {// 图片消息
                        holder.rightContent.setVisibility(View.GONE);
                        holder.rightVoiceLayout.setVisibility(View.GONE);
                        holder.rightImageLayout.setVisibility(View.VISIBLE);

                        loadImage(holder.rightImage, msg.getImageUrl(), R.drawable.img_loading_before);

                        bindImageSize(holder.rightImage, msg);
                        holder.rightImage.setOnClickListener(new RightImageClickListener(this, msg));
                        // The loading indicator shows while the image URL is null or is not an
                        // "http:" URL and the message is not marked failed (status 2). An http URL
                        // or a failed send hides it.
                        if ((msg.getImageUrl() == null || !msg.getImageUrl().startsWith("http:")) && msg.getStatus() != 2) {
                            holder.rightImageLoading.setVisibility(View.VISIBLE);
                        } else {
                            holder.rightImageLoading.setVisibility(View.GONE);
                        }
                    } else {
                        holder.rightContent.setVisibility(View.VISIBLE);
                        holder.rightImageLayout.setVisibility(View.GONE);
                        holder.rightVoiceLayout.setVisibility(View.GONE);
                        holder.rightMsg.setText(msg.getContent());
                        holder.rightMsg.setOnLongClickListener(new RightMsgLongClickListener(this, holder));
                    }

                } else {
                    holder.rightLayout.setVisibility(View.GONE);
                    holder.leftLayout.setVisibility(View.VISIBLE);

                    // 加载头像
                    loadImage(holder.leftPhoto, sender.getAvatar(), R.drawable.default_photo);
                    holder.leftPhoto.setOnClickListener(new LeftPhotoClickListener(this, sender));

                    if (type == 3) {// 语音
                        holder.leftContent.setVisibility(View.GONE);
                        holder.leftImageLayout.setVisibility(View.GONE);
                        holder.leftVoiceLayout.setVisibility(View.VISIBLE);
                        holder.leftVoiceTxt.setText(msg.getVoiceLength() + "\"");
                        holder.leftVoiceLayout.setOnClickListener(new ChatVoiceClickListener(this, msg, holder));
                        ViewGroup.LayoutParams pn = holder.leftVoiceLayout.getLayoutParams();
                        pn.width = (int) (ScreenUtil.dpToPx(60) + (ScreenUtil.dpToPx(230) / 60.0f) * msg.getVoiceLength());
                        holder.leftVoiceLayout.setLayoutParams(pn);
                    } else if (type == 5) {// 资料卡片
                        holder.leftContent.setVisibility(View.GONE);
                        holder.leftVoiceLayout.setVisibility(View.GONE);
                        holder.leftImageLayout.setVisibility(View.VISIBLE);
                        holder.leftImageTxt2.setVisibility(View.VISIBLE);
                        // A profile card shows "nickname/age岁/location" on the first line and
                        // getOftenLocation() on the second. The first line is hidden for sender id
                        // 1.
                        holder.leftImageTxt1.setText(sender.getNickname() + "/" + sender.getAge() + "岁/" + sender.getLocation());
                        if (sender.getUserId() == 1L) {
                            holder.leftImageTxt1.setVisibility(View.GONE);
                        } else {
                            holder.leftImageTxt1.setVisibility(View.VISIBLE);
                        }
                        holder.leftImageTxt2.setText(sender.getOftenLocation());
                        loadImage(holder.leftImage, sender.getAvatar(), R.drawable.img_loading_before);
                        holder.leftImage.setOnClickListener(new CardImageClickListener(this, sender));
                    } else if (type == 2) {// 图片消息
                        holder.leftContent.setVisibility(View.GONE);
                        holder.leftVoiceLayout.setVisibility(View.GONE);
                        // Image messages hide both card text lines, which a card bound earlier to
                        // this recycled row may have left visible.
                        holder.leftImageTxt1.setVisibility(View.GONE);
                        holder.leftImageTxt2.setVisibility(View.GONE);
                        holder.leftImageLayout.setVisibility(View.VISIBLE);
                        loadImageWithPlaceholder(holder.leftImage, msg.getImageUrl(), R.drawable.img_loading_before);
                        bindImageSize(holder.leftImage, msg);
                        holder.leftImage.setOnClickListener(new LeftImageClickListener(this, msg));
                    } else {
                        holder.leftContent.setVisibility(View.VISIBLE);
                        holder.leftImageLayout.setVisibility(View.GONE);
                        holder.leftVoiceLayout.setVisibility(View.GONE);
                        if (null != msg.getContent()) {
                            holder.leftMsg.setText(msg.getContent());
                        } else {
                            holder.leftMsg.setText(this.context.getString(R.string.chat_unknow_msg_tips));
                        }

                        holder.leftMsg.setOnLongClickListener(new LeftMsgLongClickListener(this, holder));
                    }
                }

            } else {
                // With no sender, the time header and both bubbles are hidden, leaving the row
                // blank.
                hideBubbles(holder);
            }

            // The resend button follows status 2 for every message, including ones drawn on the
            // left side.
            if (msg.getStatus() == 2) {// 发送失败
                holder.rightResend.setVisibility(View.VISIBLE);
            } else {
                holder.rightResend.setVisibility(View.GONE);
            }

            // A new listener is built on each bind, so it always holds the message and position
            // currently shown.
            holder.rightResend.setOnClickListener(new ResendClickListener(this, msg, position));
        }
        holder.setTag(msg);

        return holder;
    }

    private void hideBubbles(ChatItemView holder) {
        holder.sysTipsLayout.setVisibility(View.GONE);
        holder.rightLayout.setVisibility(View.GONE);
        holder.leftLayout.setVisibility(View.GONE);
    }

    /**
     * The view's tag is set to the requested URL before the request starts, so the tag always
     * names the latest request for that view. The request is kept so release() can cancel it.
     */
    private void loadImage(ImageView imageView, String url, int error) {
        imageView.setTag(url);
        ImageRequest loaderTask = ImageLoader.getInstance().loadImage(url, new AvatarLoadListener(this, imageView, error),
                true, true);
        this.imageLoader.addRequest(loaderTask);
    }

    private void loadImageWithPlaceholder(ImageView imageView, String url, int defaultId) {
        imageView.setTag(url);
        ImageRequest loaderTask = ImageLoader.getInstance().loadImageWithDecoder(url, new AvatarLoadListener(this, imageView, defaultId),
                true, true, null, new ImageLoadStateListener(this));
        this.imageLoader.addRequest(loaderTask);
    }

    private void loadImageWithoutCache(ImageView imageView, String url, int error) {
        imageView.setTag(url);
        ImageRequest loaderTask = ImageLoader.getInstance().loadImage(url, new AvatarLoadListener(this, imageView, error),
                true, false);
        this.imageLoader.addRequest(loaderTask);
    }

    /**
     * Unregisters the same handler that initHandler registered, cancels pending images and
     * releases AudioPlayer.
     */
    public void release() {
        if (null != this.imageLoader) {
            this.imageLoader.cancelAll();
        }
        if (handler != null) {
            MessageDispatcher.getInstance().unregisterHandler(handler);
        }
        AudioPlayer.release();
    }

    /**
     * The host supplies this through setItemListener, and itemListener stays null until then.
     */
    public interface ChatItemListener {
        void onBlankClick();

        void onResendClick(ChatMessage message, int position);
    }

}
