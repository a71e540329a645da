/*
 * Phone-and-password login form. Text watchers and the focus listener keep the continue button's
 * style and the hint colours in step with the inputs. focusIndex remembers the last focused field
 * for requestFocusByIndex. Continue checks that both fields are non-empty and that the trimmed
 * phone has 11 characters, then sends the phone and the encrypted password with
 * LoginResponseCallback; the forgot-password button goes to the listener. slideIn and slideOut
 * animate a view in from, or out to, one own height below.
 */
package com.dorvimex.app.ui.view;

import android.app.Dialog;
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
import android.widget.Toast;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.Account;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.CryptoUtil;
import com.dorvimex.zz.util.ToastUtil;

import java.util.Timer;

public class PhoneLoginView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {

	private static final int ANIM_DURATION = 250;
	Context context;
	private LayoutInflater inflater;
	View rootView;
	private Button continueButton;
	private Button missButton;
	TextView passwordTips;
	
	EditText phoneInput;
	EditText passwordInput;
	TextView numTips;

	private static final int FOCUS_PHONE = 0;
	private static final int FOCUS_PASSWORD = 1;
	/**
	 * Set from onFocusChange with the literals 0 and 1, which match FOCUS_PHONE and
	 * FOCUS_PASSWORD.
	 */
	private int focusIndex = FOCUS_PHONE;
	
	LoginListener listener;
	
	Dialog dialog;
	
	/**
	 * Built at field initialisation and attached to the inputs in initViews.
	 */
	TextWatcher phoneWatcher = new PhoneLoginAccountWatcher(this);
	TextWatcher passwordWatcher = new PhoneLoginPasswordWatcher(this);
	/**
	 * resendCode reads account.getUserInfo(), so this must be non-null before that call.
	 */
	Account account;
	public interface LoginListener{
		void onContinue();
		void onForgotPassword();
	}
	
	public PhoneLoginView(Context context) {
		this(context, null);
	}
	
	public PhoneLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		initViews();
	}
	
	private void initViews() {
		rootView = (View) inflater.inflate(R.layout.phone_login_view, this);

		phoneInput = (EditText) rootView.findViewById(R.id.landing_view_phone_num);
		passwordInput = (EditText) rootView.findViewById(R.id.landing_view_password);
		continueButton = (Button) rootView.findViewById(R.id.landing_view_continue_btn);
		missButton = (Button) rootView.findViewById(R.id.landing_view_miss_btn);
		numTips = (TextView) rootView.findViewById(R.id.landing_view_numtips);
		passwordTips = (TextView) rootView.findViewById(R.id.landing_view_passwordtips);
		continueButton.setOnClickListener(this);
		missButton.setOnClickListener(this);
		phoneInput.addTextChangedListener(phoneWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);
		phoneInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
	}
	
	final void updateContinueButton(){
		// When enabled, the button has opaque white text and the selector background, and it is
		// clickable. Otherwise the text is half-transparent white over a plain background, and the
		// button ignores taps.
		if(isInputValid()){
			continueButton.setTextColor(Color.parseColor("#ffffff"));
			continueButton.setBackgroundResource(R.drawable.selector_red_btn_bg);
			continueButton.setClickable(true);
		} else {
			continueButton.setTextColor(Color.parseColor("#80ffffff"));
			continueButton.setBackgroundResource(R.drawable.red_bg);
			continueButton.setClickable(false);
		}
		
	}
	
	boolean isEmpty(EditText editText){
		// Trimming makes input of only spaces count as empty.
		return editText.getText().toString().trim().isEmpty();
	}
	
	private boolean isInputValid(){
		return !isEmpty(phoneInput) && !isEmpty(passwordInput); 
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.landing_view_continue_btn:
			if(isInputValid()){
				// Validity is checked here as well as in updateContinueButton. A trimmed phone of
				// 10 or 12 characters shows a toast instead of logging in.
				if(phoneInput.getText().toString().trim().length() == 11){
					login();
				} else {
					ToastUtil.showToast(context, context.getString(R.string.register_is_true_phone_number), Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.landing_view_miss_btn:
			if(listener != null) listener.onForgotPassword();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus){
		// The focused field's hint takes the highlight colour, and a field losing focus goes back
		// to grey; other ids are ignored.
		switch(v.getId()){
		case R.id.landing_view_phone_num:
			if(hasFocus){
				numTips.setTextColor(Color.parseColor("#d2464f"));
				focusIndex = 0;
			} else {
				numTips.setTextColor(Color.parseColor("#c0c0c0"));
			}
			break;
		case R.id.landing_view_password:
			if(hasFocus){
				passwordTips.setTextColor(Color.parseColor("#d2464f"));
				focusIndex = 1;
			} else {
				passwordTips.setTextColor(Color.parseColor("#c0c0c0"));
			}
			break;
		}
	}
	
	
	private void login(){
		// Both values are trimmed; only the password goes through CryptoUtil.encrypt before the
		// request.
		RequestManager.getInstance().login(new LoginResponseCallback(this), phoneInput.getText().toString().trim(), CryptoUtil.encrypt(passwordInput.getText().toString().trim()));
	}
	
	public void showActivateDialog(){
		// The result is kept in dialog. The cancel button gets AgreementClickListener and the
		// confirm button gets LoginClickListener.
		dialog = DialogHelper.createGeneralDialog(context, context.getString(R.string.phone_login_activate), "", "取消", new AgreementClickListener(this), "好", new LoginClickListener(this));
	}
	
	final void resendCode(){
		RequestManager.getInstance().relogin(new RelogResponseCallback(this), account.getUserInfo(), 1);
	}
	
	public void requestFocusByIndex(){
		// Makes the remembered field focusable and requests focus, then schedules a follow-up task
		// 100 ms later on a new Timer. The Timer runs its tasks on its own background thread, not
		// the UI thread.
		switch(focusIndex){
		case FOCUS_PHONE:
			phoneInput.setFocusable(true);
			phoneInput.setFocusableInTouchMode(true);
			phoneInput.requestFocus();
			new Timer().schedule(new HideMsgLayoutTask(this), 100l);
			break;
		case FOCUS_PASSWORD:
			passwordInput.setFocusable(true);
			passwordInput.setFocusableInTouchMode(true);
			passwordInput.requestFocus();
			new Timer().schedule(new HideScrollViewTask(this), 100l);
			break;
		}
	}
	
	public void clearPassword(){
		passwordInput.setText("");
	}
	
	public void slideIn(final View view){
		AnimationSet set = new AnimationSet(false);
		// Starts one own height below and moves into place while fading from 0 to 1 over
		// ANIM_DURATION. AnimationSet(false) lets each child keep its own interpolator.
		TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, (float)0, TranslateAnimation.RELATIVE_TO_SELF, (float)1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(ANIM_DURATION);
		translateAnimation.setRepeatCount(0);
		translateAnimation.setAnimationListener(new ShowAnimationListener(view));
		AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(ANIM_DURATION);
		alpha.setRepeatCount(0);
		alpha.setFillAfter(false);
		set.addAnimation(translateAnimation);
		set.addAnimation(alpha);
		view.startAnimation(set);
	}
	
	public void slideOut(final View view){
		// A view that is already INVISIBLE is left alone; otherwise it moves down one own height
		// while fading from 0.8 to 0.
		if(view.getVisibility() != View.INVISIBLE){
			AnimationSet set = new AnimationSet(false);
			TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, (float)1);
			translateAnimation.setDuration(ANIM_DURATION);
			translateAnimation.setRepeatCount(0);
			translateAnimation.setAnimationListener(new HideAnimationListener(view));
			AlphaAnimation alpha = new AlphaAnimation(0.8f, 0f);
			alpha.setDuration(ANIM_DURATION);
			alpha.setRepeatCount(0);
			alpha.setFillAfter(false);
			set.addAnimation(translateAnimation);
			set.addAnimation(alpha);
			view.startAnimation(set);
		}
	}
	public void reset(){
	}
	
	public void setListener(LoginListener listener){
		this.listener = listener;
	}
}
