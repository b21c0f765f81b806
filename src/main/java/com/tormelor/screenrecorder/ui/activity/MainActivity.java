/*
 * Launch screen built on the three-tab container. onCreate sets a dark-font status bar, requests
 * storage, audio, phone-state and camera permissions, and registers on RxBus so that a
 * CloseAppEvent can finish it. When a permission result arrives, accept runs the Bugly upgrade
 * check. Back has to be pressed twice within 1.5 seconds to leave the screen.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tencent.bugly.beta.Beta;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.application.MyApplication;
import com.tormelor.screenrecorder.permissions.IPermissionsListener;
import com.tormelor.screenrecorder.permissions.PermissionsUtils;
import com.tormelor.screenrecorder.rxbusevent.CloseAppEvent;
import com.tormelor.screenrecorder.utils.ToastUtils;
import com.tormelor.screenrecorder.utils.UmengUtils;

/**
 * 录制页面
 */
public class MainActivity extends BottomBarActivity implements IPermissionsListener {

    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long pressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.colorAccent)
                .statusBarDarkFont(true)
                .init();
        checkPermission();
        // Paired with the unregister in onDestroy, which runs before the base teardown.
        RxBus.getDefault().register(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts by implicit action from the application context; NEW_TASK is needed because there is
     * no activity task to join.
     */
    public static void start() {
        Intent intent = new Intent("com.screenrecorder.action.enter");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getApplication().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onPause(this);
    }

    @Override
    protected void onDestroy() {
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void closeApp(CloseAppEvent event) {
        // Ignores a null event or one whose isClose flag is false.
        if (event != null && event.isClose) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // For example, a press at 10000 ms stores that time and shows the toast; a press at 11200
        // ms is 1200 ms later, within 1500, so the default back handling runs; a press at 12000 ms
        // would show the toast again.
        if (now - pressTime > 1500) {
            pressTime = now;
            ToastUtils.showLong(this, R.string.press_exit);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 检查升级
     */
    private void checkUpgrade() {
        // 用户手动点击检查时为true
        Beta.init(getApplicationContext(), false);
        Beta.checkUpgrade(false, false);
    }

    private void checkPermission() {
        PermissionsUtils.requestPermission(this, this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    /**
     * Whatever the result (granted, rationale or denied), the three branches do nothing and the
     * upgrade check runs once per call.
     */
    @Override
    public void accept(Permission permission) {
        if (permission.granted) {


        } else if (permission.shouldShowRequestPermissionRationale) {

        } else {

        }
        checkUpgrade();
    }
}
