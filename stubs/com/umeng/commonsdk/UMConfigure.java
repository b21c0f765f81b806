/** Stand-in for the Umeng common SDK's UMConfigure: init only logs; nothing is sent. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "stand-in init, channel=" + channel + ", deviceType=" + deviceType);
    }
}
