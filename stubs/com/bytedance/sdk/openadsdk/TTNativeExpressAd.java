/** Stand-in for the Toutiao ad SDK's TTNativeExpressAd: a loaded banner/feed ad (never handed out by the stand-in). */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void setSlideIntervalTime(int intervalMs);

    void render();

    void destroy();
}
