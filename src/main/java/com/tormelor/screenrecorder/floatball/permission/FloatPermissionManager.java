/*
 * Checks and requests the permission to draw over other apps. checkPermission asks
 * Settings.canDrawOverlays on API 23 and up and returns true below that. applyPermission opens the
 * system overlay settings page for this package only when that check fails.
 */
package com.tormelor.screenrecorder.floatball.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限：API 23+ 需要用户在系统设置里打开，以下安装即有。
 */
public class FloatPermissionManager {

    public boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 没有权限时打开本应用的悬浮窗权限设置页
     */
    public void applyPermission(Activity activity) {
        if (!checkPermission(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }
}
