/*
 * Backs the conversation list. Each item is a ChatMessageEvent, and only those of message type 5
 * with an attached conversation are drawn, with avatar, name, last message text and an unread dot.
 * Taps and long presses go to small listener classes that reach back into the package-level
 * context, handler and deleteDialog fields. Updates from background callbacks arrive as
 * MSG_REFRESH on the handler, which redraws the list.
 */
package com.dorvimex.zz.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.getui.PushClient;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.ui.itemview.MessageListItemView;
import com.dorvimex.zz.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MessageListAdapter extends BaseAdapter {
    /**
     * Built on the constructing thread's looper with MessageHandlerCallback. SendCallback posts
     * MSG_REFRESH (200) to it.
     */
    Handler handler;
    private ArrayList<ChatMessageEvent> conversations;
    /**
     * Holds the dialog most recently created by showDeleteDialog, so its cancel listener can
     * dismiss it.
     */
    Dialog deleteDialog;
    private LayoutInflater inflater;
    private ImageRequestHolder imageLoader = new ImageRequestHolder();
    private static final int MSG_REFRESH = 200;
    Context context;

    /**
     * A static bridge that lets ConversationLongClickListener reach the private showDeleteDialog.
     */
    static void openDeleteDialog(MessageListAdapter adapter, ChatMessage2 conversation) {
        adapter.showDeleteDialog(conversation);
    }

    public MessageListAdapter(Context context, List<ChatMessageEvent> conversations) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        addConversations(conversations);
        initHandler();
    }

    private void initHandler() {
        this.handler = new Handler(new MessageHandlerCallback(this));
    }

    public void clearConversations() {
        if (null != conversations) {
            conversations.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents: the existing list is cleared and refilled. A null argument leaves it
     * empty.
     */
    public void setConversations(List<ChatMessageEvent> conversations) {
        if (null != this.conversations) {
            this.conversations.clear();
        }
        addConversations(conversations);
        notifyDataSetChanged();
    }

    /**
     * Unlike addConversations, this also redraws the list. A null argument changes nothing and
     * skips the redraw.
     */
    public void appendConversations(List<ChatMessageEvent> conversations) {
        if (conversations != null) {
            if (this.conversations != null) {
                this.conversations.addAll(conversations);
                notifyDataSetChanged();
            } else {
                this.conversations = new ArrayList<ChatMessageEvent>();
                this.conversations.addAll(conversations);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds without redrawing, which is how the constructor uses it before the list is shown. The
     * list stays null until the first non-null argument, so getCount and getItem check for null.
     */
    public void addConversations(List<ChatMessageEvent> conversations) {
        if (conversations != null) {
            if (this.conversations != null) {
                this.conversations.addAll(conversations);
            } else {
                this.conversations = new ArrayList<ChatMessageEvent>();
                this.conversations.addAll(conversations);
            }
        }
    }

    @Override
    public int getCount() {
        return null == conversations ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        if (null != conversations && position >= 0 && position < getCount()) {
            return conversations.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageListItemView itemView = (MessageListItemView) convertView;
        if (itemView == null) {
            itemView = new MessageListItemView(this.context, null);
        }

        final ChatMessageEvent message = (ChatMessageEvent) getItem(position);
        // Any other event type, or a missing item, hides the whole layout, which keeps a recycled
        // row blank.
        if (message != null && message.getMsgType() == 5) {
            final ChatMessage2 conversation = message.getMessage();
            if (null != conversation) {
                itemView.layout.setVisibility(View.VISIBLE);
                // 加载头像
                loadImage(itemView.photo, conversation.getAvatar(), R.drawable.default_photo);

                // The dot shows only when this user has unread messages and is not the user whose
                // chat PushClient reports as open.
                if (MsgCenterManager.getUnreadCount(5, 2, conversation.getUserId()) > 0) {
                    if (PushClient.getInstance().getCurrentChatUserId() != conversation.getUserId()) {
                        itemView.redDot.setVisibility(View.VISIBLE);
                    } else {
                        itemView.redDot.setVisibility(View.GONE);
                    }
                } else {
                    itemView.redDot.setVisibility(View.GONE);
                }

                // Cleared first so a recycled row never keeps the previous conversation's text. It
                // stays empty unless both the stored content and the last message's content are
                // non-null.
                itemView.messageText.setText("");
                itemView.nameText.setText(conversation.getNickname());

                if (conversation.getContent() != null) {
                    ChatMessage msg = conversation.getLastMessage();
                    if (msg != null) {
                        if (msg.getContent() != null) {
                            itemView.messageText.setText(msg.getContent());
                        }
                    }
                }

                // New listeners are bound on each bind, so they hold the conversation and event
                // now shown in this row.
                itemView.setOnClickListener(new ChatItemClickListener(this, conversation, itemView, message));
                itemView.setOnLongClickListener(new ConversationLongClickListener(this, conversation));
            }
        } else {
            itemView.layout.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * The cancel button dismisses through DeleteClickListener. The confirm button gets a
     * ShareClickListener holding the conversation.
     */
    private void showDeleteDialog(ChatMessage2 conversation) {
        deleteDialog = DialogHelper.createGeneralDialog(
                this.context,
                "提示",
                "确定要删除该会话吗？",
                "取消",
                new DeleteClickListener(this),
                "确定",
                new ShareClickListener(this, conversation));
    }

    /**
     * Builds a synthetic conversation event between two users. A type-5 ChatMessage with empty
     * content, status 1 and the current time is serialized with Gson into the ChatMessage2's
     * content. The event gets a random UUID id, event type 1 and the receiver's id as its
     * conversation id. Returns null if either user is null.
     */
    final ChatMessageEvent buildConversation(UserInfo sender, UserInfo receiver) {
        if (null != sender && null != receiver) {
            ChatMessage msg = new ChatMessage();
            msg.setToUser(receiver);
            msg.setFromUser(sender);
            msg.setType(5);
            msg.setContent("");

            msg.setTime(System.currentTimeMillis());
            msg.setStatus(1);

            ChatMessageEvent me = new ChatMessageEvent();

            ChatMessage2 cmsg = new ChatMessage2();
            cmsg.setUserId(receiver.getUserId());
            cmsg.setType(5);
            if (null != receiver) {
                cmsg.setAvatar(receiver.getAvatar());
                cmsg.setNickname(receiver.getNickname());
                cmsg.setTime(System.currentTimeMillis());
            }
            if (null != msg) {
                Gson gson = new Gson();
                cmsg.setContent(gson.toJson(msg));
            }

            me.setId(UUID.randomUUID().toString());
            me.setEventType(1);
            if (null != receiver) {
                me.setSenderName(receiver.getNickname());
            }
            me.setContent("");
            me.setMsgType(5);
            me.setConversationId(receiver.getUserId());
            me.setMessage(cmsg);

            return me;
        }
        return null;
    }

    /**
     * The tag is set to the URL before loading, so it names the view's latest request. Each
     * request is kept so release() can cancel it.
     */
    private void loadImage(ImageView imageView, String url, int error) {
        imageView.setTag(url);
        ImageRequest task = ImageLoader.getInstance().loadImage(url, new ImageViewLoadCallback(this, imageView, error),
                true, false);
        imageLoader.addRequest(task);
    }

    /**
     * Only cancels pending image requests; nothing else is torn down.
     */
    public void release() {
        if (null != imageLoader) {
            imageLoader.cancelAll();
        }
    }
}
