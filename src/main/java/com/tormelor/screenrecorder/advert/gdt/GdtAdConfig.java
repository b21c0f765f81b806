/*
 * Initializes the GDT ad SDK with the application context and an app id, at most once
 * successfully.
 */
package com.tormelor.screenrecorder.advert.gdt;

import com.qq.e.comm.managers.GDTADManager;
import com.tormelor.screenrecorder.application.MyApplication;

public class GdtAdConfig {

    private static boolean isInit = false;

    public static void initGdtSdk(String appid) {
        if (!isInit) {
            try {
                // A false result or a thrown failure leaves the flag unset, so a later call
                // retries.
                isInit = GDTADManager.getInstance().initWith(MyApplication.getApplication(), appid);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }
    }

}
