/** Stand-in for the GDT ad SDK's GDTADManager: init only logs the app id; there is no network. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** True when a context and an app id are given. */
    public boolean initWith(Context context, String appId) {
        Log.d("GDTADManager", "stand-in init, appId=" + appId);
        return context != null && appId != null;
    }
}
