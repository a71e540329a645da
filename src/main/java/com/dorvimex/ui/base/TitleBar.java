/*
 * A custom action bar that finds its title, back, logo, three image buttons and two text buttons
 * in onFinishInflate, then shows a subset of them for each mode. Each button gets a small
 * forwarding listener that reads this bar's package-private callback field at click time.
 * Callbacks can therefore be set or replaced later without rewiring any views, and a click does
 * nothing while its callback is unset. applyMode hides every optional control before showing
 * either the back arrow or the logo, so each mode starts from the same base, and per-button
 * setters are layered on top.
 */
package com.dorvimex.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.util.ToastUtil;

public class TitleBar extends RelativeLayout {
    /**
     * Mode values for setMode; any other value is laid out like MODE_SIMPLE.
     */
    public static final int MODE_SIMPLE = 1001;
    public static final int MODE_TITLE = 1002;

    public View titleLayout = null;
    protected TextView titleView = null;
    protected ImageButton leftButton;
    protected ImageButton secondButton;
    protected ImageButton thirdButton;
    protected TextView textButton;
    protected TextView text2Button;
    protected ImageView backView = null;
    private ImageView logoView = null;
    /**
     * Holds the value from the last setMode call. It stays 0 until then, because the initial
     * layout in onFinishInflate goes through applyMode without recording a mode.
     */
    private int mode;
    private Context context;
    private LinearLayout leftLayout;
    /**
     * Package-private so the forwarding listener classes can read them; null means the matching
     * click is ignored.
     */
    OnTitleClickListener titleClickListener;
    OnLeftClickListener leftClickListener;
    OnLeftLongClickListener leftLongClickListener;
    OnSecondClickListener secondClickListener;
    OnThirdClickListener thirdClickListener;
    OnTextClickListener textClickListener;
    OnTextClickListener text2ClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        leftLayout = (LinearLayout) findViewById(R.id.action_bar_left_layout);

        leftButton = (ImageButton) findViewById(R.id.action_bar_one_btn);
        leftButton.setOnClickListener(new TitleBarOneClickListener(this));
        leftButton.setOnLongClickListener(new TitleBarOneLongClickListener(this));
        secondButton = (ImageButton) findViewById(R.id.action_bar_two_btn);
        secondButton.setOnClickListener(new TitleBarTwoClickListener(this));
        thirdButton = (ImageButton) findViewById(R.id.action_bar_three_btn);
        thirdButton.setOnClickListener(new TitleBarThreeClickListener(this));
        textButton = (TextView) findViewById(R.id.action_bar_txt_btn);
        textButton.setOnClickListener(new TitleBarTextClickListener(this));
        text2Button = (TextView) findViewById(R.id.action_bar_txt_btn_2);
        text2Button.setOnClickListener(new TitleBarText2ClickListener(this));
        titleView = (TextView) findViewById(R.id.action_bar_title);
        backView = (ImageView) findViewById(R.id.action_bar_back);
        logoView = (ImageView) findViewById(R.id.action_bar_logo);
        titleLayout = findViewById(R.id.action_title_layout);
        titleLayout.setOnClickListener(new TitleBarLayoutClickListener(this));
        // Starts in the title layout with an empty title: the logo is shown, and the back arrow
        // and all buttons are hidden.
        applyMode(MODE_TITLE, "");
    }

    // Basic title and background
    public void setBarBackground(int back) {
        // When the left layout exists, it gets the same background resource so it matches the bar.
        setBackgroundResource(back);
        if (leftLayout != null) {
            leftLayout.setBackgroundResource(back);
        }
    }

    public void setTitleLayoutBackground(int back) {
        titleLayout.setBackgroundResource(back);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public String getTitle() {
        // Concatenating with the empty string turns the TextView's CharSequence into a String.
        return "" + titleView.getText();
    }

    public void setBackIcon(int resId) {
        backView.setImageResource(resId);
    }

    // Text Button
    public void setTextButtonText(String text) {
        textButton.setText(text);
    }

    public String getTextButtonText() {
        return "" + textButton.getText();
    }

    // Mode Switch
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Passing a null title makes applyMode clear the title to an empty string.
        applyMode(mode, null);
    }

    public void setMode(int mode, String title) {
        this.mode = mode;
        applyMode(mode, title);
    }

    // Style methods
    public void setBackVisible(boolean visible) {
        if (visible)
            backView.setVisibility(View.VISIBLE);
        else
            backView.setVisibility(View.GONE);
    }

    public void setLogoVisible(boolean visible) {
        if (visible)
            logoView.setVisibility(View.VISIBLE);
        else
            logoView.setVisibility(View.GONE);
    }

    /**
     * When shown, a null text clears the label; hiding leaves the label as it was.
     */
    public void setTextButtonVisible(boolean visible, String text) {
        if (visible) {
            textButton.setVisibility(View.VISIBLE);
            if (text != null)
                textButton.setText(text);
            else
                textButton.setText("");
        } else {
            textButton.setVisibility(View.GONE);
        }
    }

    public void setTextButtonStyle(int style, int value) {
        ToastUtil.applyTextStyle(context, style, textButton, value);
    }

    public void setTextButtonColor(int colorId) {
        // setTextColor(int) takes an ARGB colour value, so the argument is applied as a colour as
        // it stands.
        textButton.setTextColor(colorId);
    }

    public void setTextButtonBackground(int resId) {
        textButton.setBackgroundResource(resId);
        // Padding is set after the background because setting a background can reset padding to
        // the drawable's own. The result is 16dp left and right and 9dp top and bottom.
        textButton.setPadding(ScreenUtil.dpToPx(16.0F), ScreenUtil.dpToPx(9.0F), ScreenUtil.dpToPx(16.0F), ScreenUtil.dpToPx(9.0F));
    }

    public void setTextButtonAlpha(int alpha) {
        // Drawable.setAlpha takes 0 for fully transparent through 255 for opaque; this acts on the
        // current background drawable.
        textButton.getBackground().setAlpha(alpha);
    }

    public void setText2ButtonAlpha(int alpha) {
        text2Button.getBackground().setAlpha(alpha);
    }

    public void setText2ButtonText(String text) {
        text2Button.setText(text);
    }

    public void setText2ButtonVisible(boolean visible, String text) {
        if (visible) {
            text2Button.setVisibility(View.VISIBLE);
            if (text != null)
                text2Button.setText(text);
            else
                text2Button.setText("");
        } else {
            text2Button.setVisibility(View.GONE);
        }
    }

    public void setText2ButtonStyle(int style, int value) {
        ToastUtil.applyTextStyle(context, style, text2Button, value);
    }

    public void setText2ButtonColor(int colorId) {
        text2Button.setTextColor(colorId);
    }

    public void setText2ButtonBackground(int resId) {
        text2Button.setBackgroundResource(resId);
        text2Button.setPadding(ScreenUtil.dpToPx(16.0F), ScreenUtil.dpToPx(9.0F), ScreenUtil.dpToPx(16.0F), ScreenUtil.dpToPx(9.0F));
    }

    public void setLeftButton(int image, OnLeftClickListener listener) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(image);
        // With a null listener the button still shows the new image and keeps whatever click
        // callback was set before.
        if (listener != null)
            setLeftClickListener(listener);
    }

    public void setLeftLongButton(int image, OnLeftLongClickListener listener) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(image);
        if (listener != null)
            setLeftLongClickListener(listener);
    }

    public Drawable.ConstantState getLeftButtonState() {
        // The constant state can be compared with another drawable's to tell which image the
        // button currently shows.
        return leftButton.getDrawable().getConstantState();
    }

    public void setLeftButtonImage(int image) {
        leftButton.setImageResource(image);
    }

    /** Shows or hides the text button on the right. */
    public void setRightButtonVisible(boolean visible) {
        textButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftButtonVisible(boolean visible) {
        if (visible)
            leftButton.setVisibility(View.VISIBLE);
        else
            leftButton.setVisibility(View.GONE);
    }

    public void setSecondButton(int image, OnSecondClickListener listener) {
        secondButton.setVisibility(View.VISIBLE);
        secondButton.setImageResource(image);
        if (listener != null)
            setSecondClickListener(listener);
    }

    public void setThirdButton(int image, OnThirdClickListener listener) {
        thirdButton.setVisibility(View.VISIBLE);
        thirdButton.setImageResource(image);
        if (listener != null)
            setThirdClickListener(listener);
    }

    public void setTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public void setLeftClickListener(OnLeftClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setLeftLongClickListener(OnLeftLongClickListener listener) {
        this.leftLongClickListener = listener;
    }

    public void setSecondClickListener(OnSecondClickListener listener) {
        this.secondClickListener = listener;
    }

    public void setThirdClickListener(OnThirdClickListener listener) {
        this.thirdClickListener = listener;
    }

    public void setTextClickListener(OnTextClickListener listener) {
        this.textClickListener = listener;
    }

    public void setText2ClickListener(OnTextClickListener listener) {
        this.text2ClickListener = listener;
    }

    /**
     * Every optional control is hidden first, so a mode change never leaves buttons from the
     * previous layout visible. A null title becomes an empty one in every branch.
     */
    private void applyMode(int mode, String titleString) {
        setBackVisible(false);
        setLogoVisible(false);
        leftButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        thirdButton.setVisibility(View.GONE);
        setTextButtonVisible(false, "");
        setText2ButtonVisible(false, "");

        switch (mode) {
            case MODE_SIMPLE:
                if (titleString != null)
                    setTitle(titleString);
                else
                    setTitle("");
                setBackVisible(true);
                setLogoVisible(false);
                break;
            case MODE_TITLE:
                if (titleString != null)
                    setTitle(titleString);
                else
                    setTitle("");
                setBackVisible(false);
                setLogoVisible(true);
                break;
            // Unknown modes get the same layout as MODE_SIMPLE: back arrow shown, logo hidden.
            default:
                if (titleString != null)
                    setTitle(titleString);
                else
                    setTitle("");
                setBackVisible(true);
                setLogoVisible(false);
                break;
        }
    }

    /**
     * Each callback interface has one no-argument onClick; both text buttons share
     * OnTextClickListener.
     */
    public interface OnTitleClickListener {
        void onClick();
    }

    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnLeftLongClickListener {
        void onClick();
    }

    public interface OnSecondClickListener {
        void onClick();
    }

    public interface OnThirdClickListener {
        void onClick();
    }

    public interface OnTextClickListener {
        void onClick();
    }
}
