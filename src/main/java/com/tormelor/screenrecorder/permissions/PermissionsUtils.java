/*
 * Wraps RxPermissions so a caller can ask for several runtime permissions at once and get the
 * outcome through an IPermissionsListener.
 */
package com.tormelor.screenrecorder.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionsUtils {

    /**
     * 获取RxPermissions
     */
    public static RxPermissions getRxPermission(Activity activity) {
        RxPermissions rxPermission = null;
        if (activity != null) {
            rxPermission = new RxPermissions(activity);
        }
        return rxPermission;
    }

    /**
     * 请求某些特定权限
     */
    @SuppressLint("CheckResult")
    public static void requestPermission(Activity activity, IPermissionsListener listener, String... permissions) {
        // A null activity or listener turns the request into a silent no-op, which also means
        // getRxPermission never returns null below.
        if (activity == null || listener == null) {
            return;
        }
        RxPermissions rxPermission = getRxPermission(activity);
        // requestEachCombined merges every requested name into one Permission, so the listener
        // fires once per request.
        rxPermission.requestEachCombined(permissions).subscribe(permission -> listener.accept(permission));
    }
}
