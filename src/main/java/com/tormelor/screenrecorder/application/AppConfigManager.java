/*
 * Sets up the app's third-party services at startup in a fixed order: it reads the packaging
 * channel, configures Bugly crash reporting and upgrades, sets RxBus's main scheduler, starts
 * Umeng analytics and push, initialises Fresco, creates the storage root directory and starts
 * logging. A lazily created instance exposes configApp, which runs all of these steps inside one
 * try block.
 */
package com.tormelor.screenrecorder.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.threshold.rxbus2.RxBus;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.ui.activity.MainActivity;
import com.tormelor.screenrecorder.utils.LoggerUtils;
import com.tormelor.screenrecorder.utils.SDCardUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppConfigManager {
    /**
     * Bugly App ID
     */
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * 友盟 App Key
     */
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    /**
     * 友盟推送 Secret
     */
    public static final String UMENG_PUSH_SECRET = "YOUR_UMENG_PUSH_SECRET";

    private static AppConfigManager instance;

    private AppConfigManager() {

    }

    /**
     * Null is checked outside and again inside the class lock, so the lock is taken only while the
     * instance is still missing.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }


    /**
     * Meant to run once at startup. If any step throws, the exception is printed and every later
     * step is skipped; for example, a failure in initUmeng leaves push, Fresco, the directory and
     * the logger uninitialised.
     */
    public void configApp(Context context) {
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        // The Fresco step reads Bugly.applicationContext, so it stays after initBugly.
        try {
            // When Walle finds no channel (null or empty), the package name is used instead, and
            // that value is reported to both Bugly and Umeng.
            String channel = WalleChannelReader.getChannel(context);
            if (TextUtils.isEmpty(channel)) {
                channel = context.getPackageName();
            }
            //初始化Bugly
            initBugly(context, channel);
            //初始化RxBus
            initRxBus();
            //初始化友盟
            initUmeng(context, channel);
            //初始化推送
            initUmengPush(context);
            //初始化Fresco
            Fresco.initialize(Bugly.applicationContext);
            //创建根目录
            SDCardUtils.makeRootDirectory();
            //初始化日志
            LoggerUtils.initLogger(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * RxBus delivers events on the Android main thread, so subscribers can update views.
     */
    private void initRxBus() {
        RxBus.setMainScheduler(AndroidSchedulers.mainThread());
    }

    /**
     * 初始化友盟
     *
     * @param channel
     */
    private void initUmeng(Context context, String channel) {
        // Umeng receives the same channel as Bugly, the phone device type and the push secret used
        // by the later PushAgent registration.
        UMConfigure.init(context, UMENG_APPKEY, channel, UMConfigure.DEVICE_TYPE_PHONE, UMENG_PUSH_SECRET);
    }

    /**
     * Registers this device for Umeng push; the callback receives a device token on success, or an
     * error code and message on failure.
     */
    public void initUmengPush(Context context) {
        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    /**
     * 初始化Bugly
     */
    private void initBugly(Context context, String channel) {
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        // 设置是否自动初始化
        Beta.autoInit = false;
        // 设置是否开启自动检查升级
        Beta.autoCheckUpgrade = false;

        // 设置初始化延时为1s
        Beta.initDelay = 1 * 1000;
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        // Downloaded upgrade packages are saved to the public Downloads directory on external
        // storage.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        // 设置是否显示消息通知
        Beta.enableNotification = true;
        // 设置是否提示弹窗中应用升级信息
        Beta.canShowApkInfo = true;
        // 设置是否开启热更新能力
        Beta.enableHotfix = false;
        // 设置只在MainActivity上显示升级弹窗
        Beta.canShowUpgradeActs.add(MainActivity.class);

        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(channel);
        // The strategy carries only the channel; false turns off Bugly's debug mode.
        Bugly.init(context, BUGLY_APP_ID, false, strategy);
    }


}
