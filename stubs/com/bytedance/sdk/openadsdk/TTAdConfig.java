/** Stand-in for the Toutiao ad SDK's TTAdConfig and its Builder (the app id the SDK is set up with). */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
