/*
 * Inflates the radio list item layout into itself and exposes its name TextView as a public field
 * for callers to fill.
 */
package com.dorvimex.zz.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;

/**
 * This view is a layout template of radio list item.
 * 
 */
public class RadioListItemView extends RelativeLayout {

    private Context context;

    private LayoutInflater inflater;

    public TextView nameText;

    public RadioListItemView(Context context) {
        this(context, null);
    }

    public RadioListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the layout, so view is this view and nameText is found
        // among its children.
        View view = inflater.inflate(R.layout.radio_list_item, this);
        nameText = (TextView) view.findViewById(R.id.dialog_list_1_name);
    }
}
