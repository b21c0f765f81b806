/*
 * Callback that receives one combined permission result from an RxPermissions request.
 */
package com.tormelor.screenrecorder.permissions;

import com.tbruyelle.rxpermissions2.Permission;

public interface IPermissionsListener {
    void accept(Permission permission);
}
