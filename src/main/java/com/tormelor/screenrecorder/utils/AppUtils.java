/*
 * Static helpers around this app's package and outside apps. It reads version data through
 * PackageManager and vibrates through the application context. Two intents open this app's market
 * page or a QQ group join page, and each shows a toast when no app can handle it.
 */
package com.tormelor.screenrecorder.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;

import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.application.MyApplication;

public class AppUtils {

    /**
     * Returns null when the package manager cannot find this package, which is why both version
     * getters check for null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * 获取版本名称，取不到时为空串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can be unset in the manifest, hence the second null check.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * 震动，单位毫秒
     */
    public static void shake(long milliseconds) {
        // Uses the application context, so callers need no Context; if there is no vibrator
        // service, nothing happens.
        Vibrator vibrator = (Vibrator) MyApplication.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * 去应用市场评分
     */
    public static void toOpinion(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a non-activity context start the market activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached, for example, when no installed app handles market links and startActivity
            // throws.
            ToastUtils.showShort(context, R.string.no_market_app);
        }
    }

    /**
     * 发起添加群流程
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The group key is appended at the end of the link as the value of its last parameter.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // true only means an activity was started, not that the user joined the group.
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.showShort(context, R.string.no_qq_app);
            return false;
        }
    }
}
