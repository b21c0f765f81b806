/*
 * Wraps the IMGEditActivity image editor. start passes the source file as a URI plus a new save
 * path; when editing is done, the saved copy opens in BigImageActivity and a ScreenShotEvent is
 * posted on RxBus. The class does not extend BaseActivity, so it sets its own black ImmersionBar,
 * destroys it, and reports resume and pause to UmengUtils itself.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.threshold.rxbus2.RxBus;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.rxbusevent.ScreenShotEvent;
import com.tormelor.screenrecorder.utils.LoggerUtils;
import com.tormelor.screenrecorder.utils.SDCardUtils;
import com.tormelor.screenrecorder.utils.UmengUtils;

import java.io.File;

import me.kareluo.imaging.IMGEditActivity;

/**
 * 图片编辑页
 */

public class EditorPhotoActivity extends IMGEditActivity {

    public static void start(Context context, String paht) {
        Intent intent = new Intent(context, EditorPhotoActivity.class);
        intent.putExtra("IMAGE_URI", Uri.fromFile(new File(paht)));
        LoggerUtils.d("save paht==========================" + getSavePaht(paht));
        intent.putExtra("IMAGE_SAVE_PATH", getSavePaht(paht));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds a new file name in the photo directory that keeps the source extension; for example,
     * "/x/a.png" gives the photo path plus "/RC_<current millis>.png". An empty or null path is
     * returned as it is.
     */
    private static String getSavePaht(String paht) {
        if (!TextUtils.isEmpty(paht)) {
            String beforPath = SDCardUtils.getPhotoPath();
            String fileName = "/RC_" + System.currentTimeMillis();
            paht = beforPath + fileName + paht.substring(paht.lastIndexOf("."));
        }
        return paht;
    }

    @Override
    public void onCreated() {
        super.onCreated();
        initImmersionBar();
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.black)
                .init();
    }

    @Override
    public void onDoneClick() {
        super.onDoneClick();
        // mSavePaht comes from the editor base class; when it is empty, no viewer opens and no
        // event is posted.
        if (!TextUtils.isEmpty(mSavePaht)) {
            BigImageActivity.start(this, mSavePaht);
            RxBus.getDefault().post(new ScreenShotEvent(true));
        }
    }

    @Override
    public void finish() {
        super.finish();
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
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
