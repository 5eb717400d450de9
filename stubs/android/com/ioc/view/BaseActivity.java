/*
 * Stand-in for the app framework's base activity (its library is not served): a FragmentActivity
 * whose setContentView also binds the activity's ButterKnife fields.
 */
package com.ioc.view;

import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

public class BaseActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
