/*
 * Builds the phone-number step shared by registration, password reset and binding: a phone field,
 * a verification-code field, a send-code button and a continue button. The send-code button checks
 * for an 11-character phone number, stores it in phoneNum and, while canSendAuth is true, asks
 * RequestManager to send a code for the current type. The continue button needs both fields filled
 * and an 11-character number, then sends the number and code for verification. Both requests pass
 * a callback built with this view. A 60-second AuthCountDownTimer shows the seconds left in
 * timeTips and, on finishing, re-enables the send button and sets canSendAuth back to true.
 */
package com.dorvimex.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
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
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.ToastUtil;

import java.util.Timer;

public class PhoneRegisterView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Milliseconds used for both the slide and the fade in showView and hideView, so the two
     * animations end together.
     */
    private static final int ANIM_DURATION = 250;

    View rootView;
    Button authButton;
    TextView authTips;
    TextView numTips;
    TextView timeTips;

    EditText phoneNumEdit;
    EditText authNumEdit;

    private Button continueButton;
    private TextView tips;
    AuthCountDownTimer timer;

    Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten by the constructor before initViews reads it, and forwarded unchanged to the
     * send-code and verify requests.
     */
    private int type = TYPE_REGISTER;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_RESET = 2;
    /**
     * Only affects the requests; neither tips branch matches it, so the tips visibility keeps its
     * layout value.
     */
    public static final int TYPE_BIND = 3;
    /**
     * Gate for the send-code button: a click while this is false is ignored without feedback, and
     * AuthCountDownTimer.onFinish sets it back to true.
     */
    boolean canSendAuth = true;


    /**
     * Field initializers run before the constructor body, so both watchers exist when initViews
     * attaches them.
     */
    TextWatcher phoneWatcher = new PhoneTextWatcher(this);
    TextWatcher authWatcher = new AuthCodeTextWatcher(this);

    public PhoneRegisterView(Context context, int type) {
        this(context, null, type);
    }

    /**
     * type is assigned before initViews because initViews uses it to choose the tips visibility.
     */
    public PhoneRegisterView(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type = type;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to this RelativeLayout, and the call
        // then returns this view, so rootView is the view itself.
        rootView = inflater.inflate(R.layout.phone_register_view, this);
        continueButton = (Button) rootView.findViewById(R.id.phone_register_view_continue_btn);
        authButton = (Button) rootView.findViewById(R.id.phone_register_view_auth_btn);
        authTips = (TextView) rootView.findViewById(R.id.phone_register_view_authtips);
        numTips = (TextView) rootView.findViewById(R.id.phone_register_view_numtips);
        timeTips = (TextView) rootView.findViewById(R.id.phone_register_view_timetips);
        tips = (TextView) rootView.findViewById(R.id.phone_register_view_tips);

        phoneNumEdit = (EditText) rootView.findViewById(R.id.phone_register_view_phone_num);
        authNumEdit = (EditText) rootView.findViewById(R.id.phone_register_view_auth_num);


        phoneNumEdit.addTextChangedListener(phoneWatcher);
        authNumEdit.addTextChangedListener(authWatcher);

        continueButton.setOnClickListener(this);
        authButton.setOnClickListener(this);
        phoneNumEdit.setOnFocusChangeListener(this);
        authNumEdit.setOnFocusChangeListener(this);
        // 60 * 1000 = 60000 ms in total with a tick about every 1000 ms, so the countdown starts
        // near 59 or 60. It is created here but not started.
        timer = new AuthCountDownTimer(60 * 1000, 1000);

        phoneNumEdit.setFocusable(true);
        phoneNumEdit.setFocusableInTouchMode(true);
        phoneNumEdit.requestFocus();
        // 延迟100ms执行
        new Timer().schedule(new HideErrorTipTask(this), 100);
        if (type == TYPE_REGISTER) {
            tips.setVisibility(View.VISIBLE);
        } else if (type == TYPE_RESET) {
            tips.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the type used by later requests and re-applies the tips visibility. Any other value
     * leaves tips as they are.
     */
    public void setType(int type) {
        this.type = type;
        if (this.type == TYPE_REGISTER) {
            tips.setVisibility(View.VISIBLE);
        } else if (this.type == TYPE_RESET) {
            tips.setVisibility(View.GONE);
        }

    }

    /**
     * The button is restyled and made unclickable whenever either field is empty. onClick still
     * re-checks, because a click that is already queued can arrive after the state changes.
     */
    final void updateContinueButton() {
        if (checkInput()) {
            continueButton.setTextColor(Color.parseColor("#ffffff"));
            continueButton.setBackgroundResource(R.drawable.selector_red_btn_bg);
            continueButton.setClickable(true);
        } else {
            continueButton.setTextColor(Color.parseColor("#80ffffff"));
            continueButton.setBackgroundResource(R.drawable.red_bg);
            continueButton.setClickable(false);
        }
    }

    /**
     * Trims first, so a field that holds only spaces counts as empty.
     */
    boolean isEmpty(EditText editText) {
        String text = editText.getText().toString().trim();
        return text.isEmpty();
    }

    /**
     * Besides validating, it stores the trimmed phone into phoneNum when both fields are filled.
     * register reads phoneNum, so this must run before register, which the continue branch does.
     */
    private boolean checkInput() {
        boolean valid = false;
        if (!isEmpty(phoneNumEdit) && !isEmpty(authNumEdit)) {
            phoneNum = phoneNumEdit.getText().toString().trim();
            valid = true;
        }
        return valid;
    }

    /**
     * Shared by checkInput, the send-code branch and both request methods; it holds the last
     * number that passed one of those checks.
     */
    String phoneNum;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 完成注册\重置密码
            case R.id.phone_register_view_continue_btn:
                if (checkInput()) {
                    // Checks only the trimmed length, and trim removes only the ends:
                    // "12345678901" passes, "1234567890" gets the toast, and inner spaces count as
                    // characters.
                    if (phoneNumEdit.getText().toString().trim().length() == 11) {
                        MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "finish_input_identity_code");
                        register(type);
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.register_is_true_phone_number), Toast.LENGTH_SHORT);
                    }
                }
                break;
            // 发送验证码按钮
            case R.id.phone_register_view_auth_btn:
                // An empty phone field shows the slide-in number tip instead of the toast given
                // for a wrong length.
                if (!isEmpty(phoneNumEdit)) {
                    if (phoneNumEdit.getText().toString().trim().length() == 11) {
                        // 调用发送验证码接口
                        if (canSendAuth) {
                            MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "click_identity_code_btn");
                            // Set here because this path skips checkInput; the code field may
                            // still be empty when a code is requested.
                            phoneNum = phoneNumEdit.getText().toString().trim();
                            requestAuthCode(type);
                        }

                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.register_is_true_phone_number), Toast.LENGTH_SHORT);
                    }
                } else {
                    numTips.setVisibility(View.VISIBLE);
                    showView(numTips);
                }
                break;

            default:
                break;
        }
    }

    public void clearState() {
    }

    /**
     * 验证码计时器
     */
    class AuthCountDownTimer extends CountDownTimer {

        public AuthCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value: 45300 ms left gives "45" followed by the
            // localized suffix.
            timeTips.setText((millisUntilFinished / 1000) + context.getString(R.string.retrieve_psw_get_identify_again));
        }

        @Override
        public void onFinish() {
            // Restores the send button: hides the countdown, relabels it, enables it and reopens
            // the canSendAuth gate so another code can be requested.
            timeTips.setVisibility(View.INVISIBLE);
            authButton.setText(context.getString(R.string.get_identify_again));
            authButton.setEnabled(true);
            canSendAuth = true;
            authButton.setBackgroundResource(R.drawable.btn_green_selector);
            authButton.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focused field's tip takes the highlight color and the tip of the field losing focus
        // turns grey; other views fall through to default.
        switch (v.getId()) {
            case R.id.phone_register_view_phone_num:
                if (hasFocus) {
                    numTips.setTextColor(Color.parseColor("#d2464f"));
                } else {
                    numTips.setTextColor(Color.parseColor("#c0c0c0"));
                }
                break;
            case R.id.phone_register_view_auth_num:
                if (hasFocus) {
                    authTips.setTextColor(Color.parseColor("#d2464f"));
                } else {
                    authTips.setTextColor(Color.parseColor("#c0c0c0"));
                }
                break;

            default:
                break;
        }
    }

    public interface OnPhoneCheckListener {
        public abstract void onPhoneChecked(String phoneNum);
    }

    OnPhoneCheckListener listener;

    /**
     * 发送验证码请求
     */
    private void requestAuthCode(final int type) {
        // The parameter carries the same value as the type field; the number sent is whatever
        // phoneNum holds at call time.
        RequestManager.getInstance().sendAuthCode(new SendCodeCallback(this),
                phoneNum, type);
    }

    private void register(final int type) {
        // Sends the phoneNum stored by checkInput together with the trimmed code, so the code
        // field is read at click time.
        RequestManager.getInstance().verifyAuthCode(new VerifyCodeCallback(this),
                phoneNum, authNumEdit.getText().toString().trim(), type);
    }


    /**
     * 从下方滑入并淡入
     */
    public void showView(View view) {
        // With false, each child keeps its own interpolator. The view slides up from one of its
        // own heights below its place while fading from 0 to 1, and the listener is attached to
        // the slide only.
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
        // Skipped for INVISIBLE views, though GONE or VISIBLE ones still animate. The view slides
        // down one of its own heights while fading from 0.8 to 0. Without fill-after, the alpha
        // returns to full once the animation ends.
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

    public void setListener(OnPhoneCheckListener listener) {
        this.listener = listener;
    }

}
