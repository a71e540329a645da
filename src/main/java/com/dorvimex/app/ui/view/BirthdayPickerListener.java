/*
 * Checks a date chosen in the birthday picker. If the date is accepted, it writes the date into
 * the owning EditUserView: the date label, the birthday Calendar that seeds the next picker, and
 * the birthday string and whole-year age of the shared UserInfo. It then sets the view's changed
 * flag. EditUserView.showDatePicker builds one of these for each dialog it opens, and the host
 * later reads isChanged and getUser to pick up the edit.
 */
package com.dorvimex.app.ui.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dorvimex.zz.R;
import com.dorvimex.zz.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
    final EditUserView view;
    
    BirthdayPickerListener(EditUserView v) {
        view = v;
    }
    
    /**
     * Inside this method the parameter view is the DatePicker and this.view is the EditUserView.
     * Months are zero-based in both the picker and Calendar, so they compare directly.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar currentDate = Calendar.getInstance();
        int currentMonth = currentDate.get(Calendar.MONTH);
        int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
        
        // 1997 is the latest accepted birth year; in that year the date may not be after today's month and day
        if (view.getYear() > 1997) {
            ToastUtil.showToast(this.view.context, this.view.context.getString(R.string.set_age_error), 
                    0);
            return;
        } else if (view.getYear() == 1997) {
            if (view.getMonth() > currentMonth) {
                ToastUtil.showToast(this.view.context, this.view.context.getString(R.string.set_age_error),
                        0);
                return;
            } else if (view.getMonth() == currentMonth && view.getDayOfMonth() > currentDay) {
                ToastUtil.showToast(this.view.context, this.view.context.getString(R.string.set_age_error), 
                        0);
                return;
            }
        }
        
        // currentDate is reused and only its year, month and day change, so it keeps the current
        // time of day until the yyyy-MM-dd format drops it.
        currentDate.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = sdf.format(currentDate.getTime());
        this.view.dateValue.setText(newDate);
        this.view.birthday = currentDate;
        this.view.user.setBirthday(newDate);
        this.view.changed = true;
        try {
            // Parsing the string back gives midnight of the chosen day. The gap to now is cut to
            // whole days, one is added, and the total is divided by 365, rounded to two decimals
            // and truncated. Example: 7663 elapsed days become 7664, and 7664 / 365 = 20.997
            // formats as "21.00", so the age stored is 21.
            Date date = sdf.parse(newDate);
            long time = new Date().getTime() - date.getTime();
            time = time / (1000 * 3600 * 24);
            time = time + 1;
            // US symbols keep a dot as the decimal separator, so Float.parseFloat can read the
            // formatted string back.
            DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
            float age = time / 365f;
            String eAge = df.format(age);
            this.view.user.setAge((int) Float.parseFloat(eAge));

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
