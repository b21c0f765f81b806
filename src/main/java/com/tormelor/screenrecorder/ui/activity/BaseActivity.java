/*
 * Base for the app's screens. onCreate registers the activity with ActivitiesManager, sets the
 * layout from getLayoutView, optionally registers on RxBus, binds ButterKnife, calls initView and
 * then sets up the ImmersionBar status bar. Subclasses steer these steps through three boolean
 * hooks, and onDestroy undoes the manager, bus and bar registrations. onResume and onPause report
 * to UmengUtils.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.threshold.rxbus2.RxBus;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.application.ActivitiesManager;
import com.tormelor.screenrecorder.utils.UmengUtils;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitiesManager.getInstance().addActivity(this);
        setContentView(getLayoutView());
        setRegisterRxBus();
        // Binding has to follow setContentView so the views exist, and precede initView, which
        // reads the bound fields.
        initButterKnife();
        initView();
        initImmersionBar();
    }

    @LayoutRes
    protected abstract int getLayoutView();

    protected abstract void initView();

    protected boolean butterKnife() {
        return true;
    }

    /**
     * Subclasses that receive bus events return true. The hook is read again in onDestroy, so its
     * answer must stay the same for the activity's whole life.
     */
    protected boolean registerRxBus() {
        return false;
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    private void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, R.color.colorAccent)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    private void initButterKnife() {
        if (butterKnife()) {
            ButterKnife.bind(this);
        }
    }

    private void setRegisterRxBus() {
        if (registerRxBus()) {
            RxBus.getDefault().register(this);
        }
    }

    private void unregisterRxBus() {
        if (registerRxBus()) {
            RxBus.getDefault().unregister(this);
        }
    }

    protected FrameLayout getRootView() {
        return (FrameLayout) getWindow().getDecorView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops this activity from the manager's list before the framework teardown runs.
        ActivitiesManager.getInstance().moveActivity(this);
        unregisterRxBus();
        super.onDestroy();
        // Releases the bar only when initImmersionBar set it up, checked through the same hook.
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).destroy();
        }
    }


}
