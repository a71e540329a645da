/*
 * Compound profile-editing view that inflates its layout into itself and edits a UserInfo in
 * place. The sex rows switch icons, the name row opens a text dialog handled by NameEditListener,
 * and the date row opens a picker handled by BirthdayPickerListener. The phone and password rows
 * hand off to the host's EditUserListener. Deletion runs through an improve dialog,
 * DeleteAccountListener, a confirmation dialog and finally deleteAccount with
 * DeleteAccountResponse. Edits set the changed flag, which the host reads with isChanged and
 * clears with resetChanged.
 */
package com.dorvimex.app.ui.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.net.RequestManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditUserView extends RelativeLayout implements View.OnClickListener {
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
    
    Context context;
    private LayoutInflater inflater;
    private View root;
    /**
     * Edited in place and returned as the same object by getUser, so the host sees every change
     * the view and its helper listeners make.
     */
    UserInfo user;
    
    private RelativeLayout maleLayout;
    private ImageView maleIcon;
    private RelativeLayout femaleLayout;
    private ImageView femaleIcon;
    private LinearLayout nameLayout;
    TextView nameValue;
    private LinearLayout dateLayout;
    TextView dateValue;
    private LinearLayout phoneLayout;
    private TextView phoneValue;
    private LinearLayout pswLayout;
    private TextView pswValue;
    private TextView deleteButton;
    
    private DatePickerDialog datePicker;
    /**
     * Seeds the date picker. It stays null until a stored birthday parses or the picker first
     * opens, and BirthdayPickerListener replaces it on each accepted pick.
     */
    Calendar birthday;
    
    /**
     * Set by any edit that differs from the stored value; only resetChanged clears it.
     */
    boolean changed = false;
    private int sex = SEX_MALE;
    /**
     * Time of the last click seen by isRapidClick, shared by every row; 0 until the first click.
     */
    private long lastClickTime = 0;
    
    /**
     * May be null, and every use checks it before calling.
     */
    EditUserListener listener;
    private Dialog deleteDialog;
    Dialog confirmDialog;

    /**
     * Implemented by the host for the actions this view cannot finish by itself.
     */
    public interface EditUserListener {
        public void onPhoneEdit();

        public void onPasswordEdit();
        
        public void onAccountDeleted();
    }

    public EditUserView(Context context, UserInfo user) {
        this(context, null, user);
    }

    public EditUserView(Context context, AttributeSet attrs, UserInfo user) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.user = user;
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the layout to this RelativeLayout, so inflate returns this
        // view itself.
        root = inflater.inflate(R.layout.homepage_edit_user_view, this);
        maleLayout = (RelativeLayout) root.findViewById(R.id.homepage_edit_user_view_sex_male_layout);
        maleIcon = (ImageView) root.findViewById(R.id.homepage_edit_user_view_sex_male);
        femaleLayout = (RelativeLayout) root.findViewById(R.id.homepage_edit_user_view_sex_female_layout);
        femaleIcon = (ImageView) root.findViewById(R.id.homepage_edit_user_view_sex_female);
        nameLayout = (LinearLayout) root.findViewById(R.id.homepage_edit_user_view_name_layout);
        nameValue = (TextView) root.findViewById(R.id.homepage_edit_user_view_name_value);
        dateLayout = (LinearLayout) root.findViewById(R.id.homepage_edit_user_view_date_layout);
        dateValue = (TextView) root.findViewById(R.id.homepage_edit_user_view_date_value);
        phoneLayout = (LinearLayout) root.findViewById(R.id.homepage_edit_user_view_phone_layout);
        phoneValue = (TextView) root.findViewById(R.id.homepage_edit_user_view_phone_value);
        pswLayout = (LinearLayout) root.findViewById(R.id.homepage_edit_user_view_psw_layout);
        pswValue = (TextView) root.findViewById(R.id.homepage_edit_user_view_psw_value);
        deleteButton = (TextView) root.findViewById(R.id.homepage_edit_user_view_delete_user);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        pswLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Must run after the rows are found, because refreshUser writes into them and calls
        // onClick.
        refreshUser();
    }

    private void showDatePicker() {
        // With no stored birthday, the picker opens on 1990-01-01.
        if (birthday == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse("1990-01-01");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            birthday = Calendar.getInstance();
            birthday.setTime(date);
        }
        // A new dialog and listener are built on each open, starting from the current birthday
        // fields.
        datePicker = new DatePickerDialog(context, 
                new BirthdayPickerListener(this),
                birthday.get(Calendar.YEAR), 
                birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    private void refreshUser() {
        if (user != null) {
            nameValue.setText(user.getNickname());
            // The sex is selected through onClick, so it passes the rapid-click guard and is
            // skipped if it comes within 300 ms of the previous click. Any value other than
            // SEX_MALE takes the female branch, which rewrites the user's sex to SEX_FEMALE and
            // sets changed when it differed.
            if (user.getSex() == SEX_MALE) {
                onClick(maleLayout);
            } else {
                onClick(femaleLayout);
            }
            // The label shows the raw stored string even when that string fails to parse.
            if (user.getBirthday() != null && !"".equals(user.getBirthday())) {
                String birth = user.getBirthday();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d = null;
                try {
                    d = sdf.parse(birth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (d != null) {
                    birthday = Calendar.getInstance();
                    // If parsing fails, d stays null and the birthday Calendar is left untouched.
                    birthday.setTime(d);
                }

                dateValue.setText(user.getBirthday());
            }
            // The stored phone number is shown after a fixed +86 prefix.
            phoneValue.setText("+86 " + user.getPhone());
        }
    }

    /**
     * Every row except name applies the rapid-click guard first. The name row checks for a user
     * before the guard, so a missing user does not update the click time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepage_edit_user_view_sex_male_layout:
                if (isRapidClick())
                    return;
                sex = SEX_MALE;
                maleIcon.setBackgroundResource(R.drawable.sex_select);
                femaleIcon.setBackgroundResource(R.drawable.sex_not_select);
                // Only a real change marks the view changed, so the first selection made by
                // refreshUser leaves the flag false.
                if (user != null && user.getSex() != sex) {
                    user.setSex(sex);
                    changed = true;
                }
                break;
            case R.id.homepage_edit_user_view_sex_female_layout:
                if (isRapidClick())
                    return;
                sex = SEX_FEMALE;
                maleIcon.setBackgroundResource(R.drawable.sex_not_select);
                femaleIcon.setBackgroundResource(R.drawable.sex_select);
                if (user != null && user.getSex() != sex) {
                    user.setSex(sex);
                    changed = true;
                }
                break;
            case R.id.homepage_edit_user_view_name_layout:
                if (user == null) {
                    return;
                }
                if (isRapidClick())
                    return;
                DialogHelper.createEditTextDialog(context, 
                        context.getString(R.string.homepage_edit_user_name_title),
                        nameValue.getText().toString(), 
                        context.getString(R.string.homepage_edit_user_name_hint),
                        new NameEditListener(this), 
                        false);
                break;
            case R.id.homepage_edit_user_view_date_layout:
                if (isRapidClick())
                    return;
                showDatePicker();
                break;
            case R.id.homepage_edit_user_view_phone_layout:
                if (isRapidClick())
                    return;
                if (listener != null) {
                    listener.onPhoneEdit();
                }
                break;
            case R.id.homepage_edit_user_view_psw_layout:
                if (isRapidClick())
                    return;
                if (listener != null) {
                    listener.onPasswordEdit();
                }
                break;
            case R.id.homepage_edit_user_view_delete_user:
                if (isRapidClick())
                    return;
                // The dialog's result reaches DeleteAccountListener.onFirstTip, which builds the
                // final confirmation.
                deleteDialog = DialogHelper.createImproveDialog(context, new DeleteAccountListener(this));
                break;
        }
    }

    public void onPhoneEdited() {
    }

    public void deleteAccount() {
        // The request runs asynchronously, and DeleteAccountResponse handles the reply.
        RequestManager.getInstance().updateStatus(new DeleteAccountResponse(this), 2);
    }

    public boolean isChanged() {
        return changed;
    }

    public UserInfo getUser() {
        return user;
    }

    /**
     * Call this after the host has saved the user, so that isChanged reports only later edits.
     */
    public void resetChanged() {
        changed = false;
    }

    public void setListener(EditUserListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads every field from the new user; the changed flag is not reset here.
     */
    public void setUser(UserInfo user) {
        this.user = user;
        refreshUser();
    }

    /**
     * Returns true when 300 ms or less has passed since the previous call, and every call records
     * its own time. Example: clicks at 1000 and 1250 ms give 250, which is rapid; a third click at
     * 1600 gives 350, which is accepted. A gap of exactly 0 counts as not rapid.
     */
    public boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long clickTime = 0;
        if (lastClickTime < 0) {
            lastClickTime = currentTime;
        }
        clickTime = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (clickTime != 0 && clickTime <= 300)
            return true;
        return false;
    }
}
