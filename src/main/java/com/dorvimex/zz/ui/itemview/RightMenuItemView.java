/*
 * Inflates the right menu item layout into itself and exposes its image, name text, content text
 * and red dot as public fields, so callers can set them for each item. Both constructors end in
 * initViews, so these fields are set once construction returns.
 */
package com.dorvimex.zz.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.view.widget.RoundRectImageView;

/**
 * Item view of the right menu.
 * 
 */
public class RightMenuItemView extends RelativeLayout {

    private Context context;

    private LayoutInflater inflater;

    public View rootView;

    public RoundRectImageView image;

    public TextView nameText;

    public TextView contentText;

    public ImageView redDot;

    public RightMenuItemView(Context context) {
        this(context, null);
    }

    public RightMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // With this as the root, the layout is attached here and returned, so rootView is this
        // view itself.
        rootView = inflater.inflate(R.layout.right_menu_item_view, this);
        image = (RoundRectImageView) rootView.findViewById(R.id.right_menu_item_view_img);
        nameText = (TextView) rootView.findViewById(R.id.right_menu_item_view_name);
        contentText = (TextView) rootView.findViewById(R.id.right_menu_item_view_content);
        redDot = (ImageView) rootView.findViewById(R.id.right_menu_item_red_dot);
    }
}
