/*
 * Builds the new-password step of a reset. Its one password field keeps the continue button's
 * enabled look in step with whether the field is empty. On a click with a non-blank password, it
 * trims and encrypts the password with CryptoUtil and sends it with the phone number given through
 * setPhoneNum to RequestManager.resetPassword, passing a callback built with this view.
 * setPhoneNum must be called before the user can submit, or phoneNum is still null when the
 * request goes out. It also has the same slide-and-fade showView and hideView helpers as the phone
 * step.
 */
package com.dorvimex.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.CryptoUtil;

import java.util.Timer;

public class ResetPasswordView extends RelativeLayout implements View.OnClickListener {
    /**
     * Shared by the slide and fade in showView and hideView.
     */
    private static final int ANIM_DURATION = 250;

    View rootView;
    TextView passwordTips;

    EditText passwordEdit;

    private Button continueButton;

    Context context;
    private LayoutInflater inflater;

    /**
     * Built during field initialization, before initViews attaches it in the constructor.
     */
    TextWatcher watcher = new ResetPasswordTextWatcher(this);

    public ResetPasswordView(Context context) {
        this(context, null);
    }

    public ResetPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Attaches the layout to this view, so rootView is this view.
        rootView = inflater.inflate(R.layout.reset_password_view, this);
        passwordEdit = (EditText) rootView.findViewById(R.id.reset_password_view_password);
        continueButton = (Button) rootView.findViewById(R.id.reset_password_view_continue_btn);
        passwordTips = (TextView) rootView.findViewById(R.id.reset_password_view_passwordtips);

        continueButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(watcher);

        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        // Focus goes to the password field before the delayed task below runs on the
        // java.util.Timer thread.
        passwordEdit.requestFocus();
        // 延迟100ms执行
        new Timer().schedule(new HideKeyboardTask(this), 100);
    }

    /**
     * Looks only at emptiness after trimming; there is no length rule here, so a one-character
     * password enables the button.
     */
    final void updateContinueButton() {
        if (!isEmpty(passwordEdit)) {
            continueButton.setTextColor(Color.parseColor("#ffffff"));
            continueButton.setBackgroundResource(R.drawable.selector_red_btn_bg);
            continueButton.setClickable(true);
        } else {
            continueButton.setTextColor(Color.parseColor("#80ffffff"));
            continueButton.setBackgroundResource(R.drawable.red_bg);
            continueButton.setClickable(false);
        }
    }

    boolean isEmpty(EditText editText) {
        String text = editText.getText().toString().trim();
        return text.isEmpty();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 重置密码
            case R.id.reset_password_view_continue_btn:
                // Repeats the non-blank check so that a click arriving after the field was cleared
                // sends nothing.
                if (!passwordEdit.getText().toString().trim().isEmpty()) {
                    submit();
                }
                break;


            default:
                break;
        }
    }

    public void clearState() {
    }

    OnResetListener listener;

    public void setListener(OnResetListener listener) {
        this.listener = listener;
    }

    /**
     * Set from outside; submit sends whatever it holds at click time.
     */
    private String phoneNum;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public interface OnResetListener {
        public abstract void onConfirm();
    }

    /**
     * The trimmed password is encrypted before it leaves the view, so leading and trailing spaces
     * are never part of it.
     */
    private void submit() {
        // 调用重置密码接口
        RequestManager.getInstance().resetPassword(new ResetPasswordCallback(this), phoneNum, CryptoUtil.encrypt(passwordEdit.getText().toString().trim()));

    }

    /**
     * 从下方滑入并淡入
     */
    public void showView(View view) {
        // Slides up from one own height below while fading in from 0 to 1, both over
        // ANIM_DURATION.
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(ANIM_DURATION);
        ta.setRepeatCount(0);
        ta.setAnimationListener(new ShowAnimationListener(view));
        AlphaAnimation alp = new AlphaAnimation(0f, 1f);
        alp.setDuration(ANIM_DURATION);
        alp.setRepeatCount(0);
        alp.setFillAfter(false);
        set.addAnimation(ta);
        set.addAnimation(alp);
        view.startAnimation(set);
    }

    /**
     * 向下滑出并淡出
     */
    public void hideView(View view) {
        // INVISIBLE views are left untouched; others slide down one own height while fading from
        // 0.8 to 0.
        if (view.getVisibility() != View.INVISIBLE) {
            AnimationSet set = new AnimationSet(false);
            TranslateAnimation ta = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1f);
            ta.setDuration(ANIM_DURATION);
            ta.setRepeatCount(0);
            ta.setAnimationListener(new HideAnimationListener(view));
            AlphaAnimation alp = new AlphaAnimation(0.8f, 0f);
            alp.setDuration(ANIM_DURATION);
            alp.setRepeatCount(0);
            alp.setFillAfter(false);
            set.addAnimation(ta);
            set.addAnimation(alp);
            view.startAnimation(set);
        }
    }
}
