/*
 * Inflates the message list item layout into itself and exposes its child views as public fields,
 * so callers can fill them directly. The only constructor takes attributes, so the view is made
 * from XML or with explicit attributes.
 */
package com.dorvimex.zz.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;

/**
 * This view is a layout template of message list item.
 * 
 */
public class MessageListItemView extends LinearLayout {

    private Context context;

    private View rootView;

    public RelativeLayout layout;

    public ImageView photo;

    public ImageView redDot;
    
    public ImageView extraIcon;

    public TextView messageText;

    public TextView timeText;

    public TextView nameText;

    public MessageListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout here, so rootView is this view and the
        // lookups search its children.
        rootView = View.inflate(context, R.layout.message_list_item, this);
        layout = (RelativeLayout) rootView.findViewById(R.id.message_list_item_layout);
        photo = (ImageView) rootView.findViewById(R.id.message_list_item_photo);
        redDot = (ImageView) rootView.findViewById(R.id.message_list_item_red_dot);
        messageText = (TextView) rootView.findViewById(R.id.message_list_item_msg);
        nameText = (TextView) rootView.findViewById(R.id.message_list_item_name);
    }
}
