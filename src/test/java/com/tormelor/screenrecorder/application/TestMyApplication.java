package com.tormelor.screenrecorder.application;

/**
 * The host's part under Robolectric (used in place of MyApplication): a device always sets
 * ApplicationInfo.nativeLibraryDir, which Fresco's SoLoader reads; Robolectric leaves it null.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
        super.onCreate();
    }
}
