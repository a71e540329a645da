/*
 * Validates a birthday chosen in a date picker. Any year after 1997 is rejected with a toast, and
 * so is a 1997 date later than today's month and day. An accepted date is stored in the form's
 * calendar and shown as yyyy-MM-dd. The birthday is then marked as chosen, the grey tip is
 * revealed with an animation, and the continue button is re-evaluated.
 */
package com.dorvimex.app.ui.view;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.dorvimex.zz.R;
import com.dorvimex.zz.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class SetNewUserInfoDateSetListener implements DatePickerDialog.OnDateSetListener {

    final SetNewUserInfoView view;

    SetNewUserInfoDateSetListener(SetNewUserInfoView view) {
        this.view = view;
    }

    /**
     * Here the parameter view is the DatePicker and this.view is the form. The year, month and day
     * arguments go unused, and the picker's getters are read instead.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Only today's month and day are used; the year limit is the fixed 1997, not taken from
        // today.
        Calendar today = Calendar.getInstance();
        int curMonth = today.get(Calendar.MONTH);
        int curDay = today.get(Calendar.DAY_OF_MONTH);
        if (view.getYear() > 1997) {
            ToastUtil.showToast(this.view.context, this.view.context.getString(R.string.set_age_error), Toast.LENGTH_SHORT);
        } else {
            // For 1997 the cutoff is today's month and day; both months are zero-based. For
            // example, if today is March 10, 1997-03-11 is rejected and 1997-03-10 is accepted.
            if (view.getYear() == 1997) {
                if (view.getMonth() > curMonth) {
                    ToastUtil.showToast(this.view.context, this.view.context.getString(R.string.set_age_error), Toast.LENGTH_SHORT);
                    return;
                }
                if (view.getMonth() == curMonth && view.getDayOfMonth() > curDay) {
                    ToastUtil.showToast(this.view.context, this.view.context.getString(R.string.set_age_error), Toast.LENGTH_SHORT);
                    return;
                }
            }
            // Calendar.set with year, month and day leaves the calendar's time-of-day fields as
            // they were.
            this.view.calendar.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = dateFormat.format(this.view.calendar.getTime());
            this.view.birthdayText.setText(dateStr);
            this.view.birthdayChosen = true;
            this.view.birthdayTips.setVisibility(View.VISIBLE);
            this.view.birthdayTips.setTextColor(Color.parseColor("#c0c0c0"));
            this.view.animateShow(this.view.birthdayTips);
            // Runs last, so the button is re-evaluated only after all the fields above are
            // updated.
            this.view.updateContinueButton();
        }
    }
}
