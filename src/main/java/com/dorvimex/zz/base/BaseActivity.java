/*
 * Activity base whose finish() first closes the activity, then calls ToastUtil.overrideTransition
 * with this activity and 2.
 */
package com.dorvimex.zz.base;

import android.app.Activity;

import com.dorvimex.zz.util.ToastUtil;

public class BaseActivity extends Activity {
    @Override
    public void finish() {
        super.finish();
        ToastUtil.overrideTransition(this, 2);
    }
}
