/*
 * A bottom navigation bar with two tab-style buttons, each holding an icon, a label and a red dot,
 * plus an alternate layout with back, more, title and message views. Views are looked up in
 * onFinishInflate, so the other methods need the bar to have been inflated from XML first.
 * setStyleTwo swaps which layout is visible and records the choice. One shared click listener
 * serves all four buttons, and isMineView and isMsgView tell the two tabs apart. The message tab's
 * red-dot state is both shown and saved in preferences.
 */
package com.dorvimex.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.util.NetworkUtil;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ToastUtil;

public class BottomBar extends LinearLayout {

    /**
     * Preference keys for red-dot state; this class writes only MSG_RED_DOT_KEY.
     */
    public static final String MINE_RED_DOT_KEY = "bottom_mine_red_dot";
    public static final String MSG_RED_DOT_KEY = "bottom_msg_red_dot";
    public static final int MINE_DOT_TYPE = 1;
    public static final int MSG_DOT_TYPE = 2;
    private View mineButton, msgButton;
    private ImageView mineRedDot,msgRedDot;
    private RelativeLayout styleOneLayout, styleTwoLayout;
    private ImageButton styleTwoBackButton, styleTwoMoreButton;
    private TextView styleTwoTitle, styleTwoMsg;


    private View titleView;
    private Context context;
    private LayoutInflater inflater = null;
    private boolean styleTwoShown = false;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.mineButton = findViewById(R.id.bottom_mine_btn);

        this.titleView = findViewById(R.id.bottom_title);
        this.msgButton = findViewById(R.id.bottom_msg_btn);
        // Both buttons contain a child with the same id, so each lookup is scoped to its own
        // button to get two distinct dots.
        this.msgRedDot = (ImageView) msgButton.findViewById(R.id.bottom_item_red_dot);
        this.mineRedDot = (ImageView) mineButton.findViewById(R.id.bottom_item_red_dot);

        this.styleOneLayout = (RelativeLayout) findViewById(R.id.bottom_bar_style_one);
        this.styleTwoLayout = (RelativeLayout) findViewById(R.id.bottom_bar_style_two);
        this.styleTwoBackButton = (ImageButton) findViewById(R.id.bottom_bar_style_two_back);
        this.styleTwoMoreButton = (ImageButton) findViewById(R.id.bottom_bar_style_two_more);
        this.styleTwoTitle = (TextView) findViewById(R.id.bottom_bar_style_two_title);
        this.styleTwoMsg = (TextView) findViewById(R.id.bottom_bar_style_two_msg);
        setupItems();
    }

    /**
     * One listener is attached to all four buttons, so the handler has to check which view was
     * clicked, for example with isMineView or isMsgView.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        this.msgButton.setOnClickListener(listener);
        this.mineButton.setOnClickListener(listener);

        this.styleTwoBackButton.setOnClickListener(listener);
        this.styleTwoMoreButton.setOnClickListener(listener);
    }

    public void setupItems() {
        setItem(
                mineButton,
                R.drawable.bottombar_mine_selector,
                getStringRes(R.string.bottombar_mine),
                0, null);

        // Both tabs pass textColorType 0, so their labels use the selector colours.
        setItem(
                msgButton,
                R.drawable.bottombar_msg_selector,
                getStringRes(R.string.bottombar_msg),
                0, null);
        checkNetworkState();
    }
    private void checkNetworkState() {
        // The result of the check is not acted on.
        if (!NetworkUtil.isNetworkAvailable(context)){
        }
    }

    private String getStringRes(int resId) {
        return context.getResources().getString(resId);
    }

    public void setMsgIcon(int res) {
        setItem(msgButton, res, getStringRes(R.string.bottombar_msg), 0, null);
    }

    /**
     * Returns early on a null view or text. The icon is set as a background. The label uses the
     * parsed string colour only when textColorType is 1 and a colour string is given; otherwise it
     * uses the selector colour list, so the text follows the button's state. Color.parseColor
     * throws IllegalArgumentException on a string it cannot parse.
     */
    public void setItem(View view, int icon, String text, int textColorType, String textColor) {
        if (view == null || text == null)
            return;
        ImageView iconView = (ImageView) view.findViewById(R.id.bottom_item_icon);
        TextView textView = (TextView) view.findViewById(R.id.bottom_item_text);

        iconView.setBackgroundResource(icon);
        textView.setText(text);
        if (textColorType == 1 && textColor != null) {
            textView.setTextColor(Color.parseColor(textColor));
        } else {
            textView.setTextColor(context.getResources().
                    getColorStateList(R.color.bottombar_text_selector));
        }
    }

    public void setStyleTwo(boolean styleTwo) {
        if (styleTwo) {
            styleTwoLayout.setVisibility(View.VISIBLE);
            styleOneLayout.setVisibility(View.GONE);
        } else {
            styleTwoLayout.setVisibility(View.GONE);
            styleOneLayout.setVisibility(View.VISIBLE);
        }
        // The flag reflects only the last setStyleTwo call and is false until one is made.
        styleTwoShown = styleTwo;
    }

    public boolean isStyleTwo() {
        return styleTwoShown;
    }

    public void setStyleTwoTitle(String title, String msgCount) {
        styleTwoTitle.setText(title);
        // A null count hides the message view; any non-null string, even an empty one, shows it.
        if (msgCount != null) {
            styleTwoMsg.setVisibility(VISIBLE);
            styleTwoMsg.setText(msgCount);
        } else {
            styleTwoMsg.setVisibility(GONE);
        }

    }
    public boolean isMineView(View view) {
        return view == mineButton;
    }
    public boolean isMsgView(View view) {
        return view == msgButton;
    }

    /**
     * Only MSG_DOT_TYPE has a branch: it toggles the dot through ToastUtil and stores the state
     * under MSG_RED_DOT_KEY. Any other type, MINE_DOT_TYPE included, changes nothing.
     */
    public void setRedDot(int type, boolean status) {
        switch (type) {
            case MSG_DOT_TYPE:
                ToastUtil.setRedDotVisible(msgRedDot,status);
                PreferenceUtil.putBoolean(context, MSG_RED_DOT_KEY, status);
                break;
            default:
                break;
        }
    }

    public void hideRedDots() {
        // Given setRedDot's branches, this first call changes nothing, so in effect only the
        // message dot is hidden and saved as false.
        setRedDot(MINE_DOT_TYPE,false);
        setRedDot(MSG_DOT_TYPE,false);
    }

}
