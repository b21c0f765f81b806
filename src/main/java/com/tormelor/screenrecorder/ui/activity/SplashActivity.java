/*
 * Splash screen that asks the server for ad configuration, checks three runtime permissions, and
 * then shows a splash ad or moves on to the home screen through SplashAdManager. The config
 * request and the permission check run side by side, and two flags, hasPermission and
 * isRequestAdConfig, let whichever finishes second trigger loadSplashAd. While waiting, a 3-second
 * countdown bounds the delay and goes home when it finishes. Refused permissions go straight home.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.meituan.android.walle.WalleChannelReader;
import com.tbruyelle.rxpermissions2.Permission;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.advert.AdvertHelper;
import com.tormelor.screenrecorder.advert.splash.SplashAdManager;
import com.tormelor.screenrecorder.bean.AdConfigBean;
import com.tormelor.screenrecorder.permissions.IPermissionsListener;
import com.tormelor.screenrecorder.permissions.PermissionsUtils;
import com.tormelor.screenrecorder.retrofit.HttpRequestManager;
import com.tormelor.screenrecorder.utils.AppUtils;

import rx.Observer;

public class SplashActivity extends BaseActivity implements IPermissionsListener {

    /**
     * Countdown length in milliseconds, ticked once per second.
     */
    public static final int REQUEST_TIME = 3000;

    @BindView(R.id.skiploading)
    public TextView skiploading;
    @BindView(R.id.loading)
    public ImageView splashHolder;
    @BindView(R.id.loadingLayout)
    public FrameLayout mLoadingLayout;
    private MyCountDowmTimer mCountDowmTimer;
    private SplashAdManager mSplashAdManager;
    /**
     * Data part of the last successful config answer; stays null until onNext runs and after a
     * failed request.
     */
    private AdConfigBean.DataBean mAdConfigBean = null;
    private boolean hasPermission = false;
    /**
     * Set on any answer to the config request, success or error, so the permission callback and
     * the countdown know the request is over.
     */
    private boolean isRequestAdConfig = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The channel is read from the installed package; when it is empty the package name is
        // sent in its place.
        String channel = WalleChannelReader.getChannel(this);
        // The request starts before the permission check so it can run while the permission dialog
        // is open; its answer arrives in adConfigObserver.
        HttpRequestManager.getAdConfigBean(getPackageName(), TextUtils.isEmpty(channel) ? getPackageName() : channel,
                AppUtils.getVersionCode(this), adConfigObserver);
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        super.onCreate(savedInstanceState);
        checkPermission();
    }

    @Override
    protected void initView() {
        mSplashAdManager = new SplashAdManager();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_splash;
    }

    Observer<AdConfigBean> adConfigObserver = new Observer<AdConfigBean>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // On failure the helper's config is cleared and no ad load starts here, so a running
            // countdown ends in onFinish and goes home.
            isRequestAdConfig = true;
            AdvertHelper.getInstance().setAdConfigBean(null);
            Log.d("tormelor", "AdConfig==========fail=====================");
        }

        @Override
        public void onNext(AdConfigBean adConfigBean) {

            isRequestAdConfig = true;
            mAdConfigBean = adConfigBean.getData();
            AdvertHelper.getInstance().setAdConfigBean(adConfigBean);
            // Without permissions nothing loads yet; accept calls loadSplashAd once they are
            // granted, because isRequestAdConfig is then already true.
            if (hasPermission) {
                loadSplashAd();
            }
        }
    };


    private void checkPermission() {
        // All three permissions must be held; if any is missing, all three are requested and the
        // answer comes back through accept.
        hasPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

        if (!hasPermission) {
            PermissionsUtils.requestPermission(this, this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE);
        }
        if (hasPermission) {
            // With permissions already held, the countdown bounds the wait for the config answer.
            startCountDowmTimer();
        }
    }

    public void startCountDowmTimer() {
        mCountDowmTimer = new MyCountDowmTimer();
        mCountDowmTimer.start();
    }

    public void cancelCountDowmTimer() {
        if (mCountDowmTimer != null) {
            mCountDowmTimer.cancel();
        }
    }

    @Override
    public void finish() {
        // Cancelling here keeps a pending tick or onFinish from calling toHome after the activity
        // is finishing.
        cancelCountDowmTimer();
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSplashAdManager.setCanJump(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSplashAdManager.next(this);
        mSplashAdManager.setCanJump(true);
    }

    @Override
    public void onBackPressed() {
        //首页不响应返回键，按home键可揭出
    }

    public void loadSplashAd() {
        // The countdown is stopped first so its onFinish cannot also send the user home while the
        // ad loads.
        cancelCountDowmTimer();
        // The ad is placed in mLoadingLayout with skiploading as its skip control; with ads off,
        // the user goes home at once.
        if (AdvertHelper.getInstance().isShowAd()) {
            mSplashAdManager.loadSplashAd(this, AdvertHelper.getInstance().getSplashAdType()
                    , mLoadingLayout, skiploading);
        } else {
            mSplashAdManager.toHome(this);
        }
    }

    /**
     * 同意权限
     */
    @Override
    public void accept(Permission permission) {
        // Each result names one permission, and a grant sets hasPermission before choosing between
        // loading the ad now and waiting.
        if (permission.granted) {
            Log.d("tormelor", "permission===============================有权限");
            hasPermission = true;
            // Before the config has answered, the countdown waits for it, as at a start with the
            // permissions already held, and onNext loads the ad.
            if (isRequestAdConfig) {
                loadSplashAd();
            } else {
                startCountDowmTimer();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            //拒绝权限
            mSplashAdManager.toHome(this);
        } else {
            //设置拒绝
            mSplashAdManager.toHome(this);
        }
    }

    class MyCountDowmTimer extends CountDownTimer {
        public MyCountDowmTimer() {
            super(REQUEST_TIME, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds left rounded up: the first tick near 3000 ms gives 2 + 1 = 3, a tick at 1990
            // ms gives 1 + 1 = 2.
            int count = (int) (millisUntilFinished / 1000) + 1;
            Log.d("tormelor", "onTick===============================" + count);
            // A tick acts only after the config has answered with showad equal to 1; otherwise the
            // timer runs on to onFinish.
            if (isRequestAdConfig) {
                //已经请求完广告配置信息
                if (mAdConfigBean != null && mAdConfigBean.getShowad() == 1) {
                    //有广告信息
                    if (count == 2) {
                        //判断滞到下一个页面
                        mSplashAdManager.toHome(SplashActivity.this);
                        // Cancelling after toHome stops later ticks and onFinish from going home a
                        // second time.
                        cancelCountDowmTimer();
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Reached when nothing cancelled the timer, so after 3 seconds the user goes home
            // whatever the config state.
            mSplashAdManager.toHome(SplashActivity.this);
        }
    }

}
