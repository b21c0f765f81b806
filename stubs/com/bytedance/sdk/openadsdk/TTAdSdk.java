/** Stand-in for the Toutiao (Pangle) ad SDK's TTAdSdk: init hands back the ad manager; there is no network. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }
}
