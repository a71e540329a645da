/*
 * Builds the change-password form with old, new and repeated password fields. One
 * RevisePswTextWatcher is attached to all three. checkInput recomputes the continue button's state
 * and the mismatch and length tips each time it runs. A click re-runs checkInput and, only if it
 * passes, sends the CryptoUtil-encrypted old and new passwords to RequestManager.revisePassword
 * with a callback built with this view. Unlike the other views here, the text is not trimmed.
 */
package com.dorvimex.app.ui.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.CryptoUtil;

/**
 * 修改密码
 */
public class RevisePswView extends RelativeLayout implements View.OnClickListener {

    public TextView oldPswTips;
    public TextView newPswTips;
    public TextView repeatPswTips;
    public TextView lengthTips;
    public EditText oldPswEdit;
    public EditText newPswEdit;
    public EditText repeatPswEdit;
    public TextView continueButton;

    OnRevisePswListener listener;
    public View rootView;
    Context context;
    private LayoutInflater inflater;
    private TextWatcher watcher;

    public RevisePswView(Context context) {
        this(context, null);
    }

    public RevisePswView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.revise_password_view, this);
        oldPswEdit = (EditText) rootView.findViewById(R.id.revise_psw_view_old_psw);
        oldPswTips = (TextView) rootView.findViewById(R.id.revise_psw_view_old_psw_tips);
        newPswEdit = (EditText) rootView.findViewById(R.id.revise_psw_view_new_psw);
        newPswTips = (TextView) rootView.findViewById(R.id.revise_psw_view_new_psw_tips);
        repeatPswEdit = (EditText) rootView.findViewById(R.id.revise_psw_view_new_psw_repeat);
        repeatPswTips = (TextView) rootView.findViewById(R.id.revise_psw_view_new_psw_tips_2);
        lengthTips = (TextView) rootView.findViewById(R.id.revise_psw_view_new_psw_tips_3);
        continueButton = (TextView) rootView.findViewById(R.id.revise_psw_view_continue);
        // setAlpha takes 0 to 255, so 100 dims the background; the button starts disabled until
        // checkInput passes.
        continueButton.getBackground().setAlpha(100);
        continueButton.setEnabled(false);
        // Created after the fields are found, and the same instance is shared by all three fields.
        watcher = new RevisePswTextWatcher(this);
        oldPswEdit.addTextChangedListener(watcher);
        newPswEdit.addTextChangedListener(watcher);
        repeatPswEdit.addTextChangedListener(watcher);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The only click source is the continue button; the passwords are encrypted as typed,
        // spaces included.
        if (checkInput()) RequestManager.getInstance().revisePassword(
                new RevisePswCallback(this), CryptoUtil.encrypt(oldPswEdit.getText().toString()), CryptoUtil.encrypt(newPswEdit.getText().toString()));

    }

    /**
     * Each call first resets the button to the dimmed, disabled state, and only the fully valid
     * path re-enables it. With new "abcdef" and repeat "abcde", the mismatch tip shows and the
     * length text is "5/6+"; with both "abcdef", the length is 6, the alpha goes to 250 and the
     * button is enabled.
     */
    public boolean checkInput() {
        boolean valid = false;
        continueButton.getBackground().setAlpha(100);
        continueButton.setEnabled(false);
        if (!"".equals(oldPswEdit.getText().toString())) {
            if (!"".equals(newPswEdit.getText().toString())) {
                // The count comes from the repeat field, for example "3/6+" for three characters,
                // and is refreshed before the match check.
                lengthTips.setText(repeatPswEdit.getText().toString().length() + "/6+");
                if (!(newPswEdit.getText().toString()).equals(repeatPswEdit.getText().toString())) {
                    repeatPswTips.setVisibility(View.VISIBLE);
                } else {
                    // This runs only when the two fields match, so the repeat field's length
                    // equals the new password's length.
                    if (repeatPswEdit.getText().toString().length() < 6) {
                        lengthTips.setVisibility(View.VISIBLE);
                    } else {
                        continueButton.getBackground().setAlpha(250);
                        continueButton.setEnabled(true);
                        repeatPswTips.setVisibility(View.GONE);
                        valid = true;
                    }
                }
            }
        }
        return valid;
    }

    public interface OnRevisePswListener {
        public abstract void onRevise();
    }

    public void setListener(OnRevisePswListener listener) {
        this.listener = listener;
    }
}
