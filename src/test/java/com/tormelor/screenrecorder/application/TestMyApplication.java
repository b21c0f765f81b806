package com.tormelor.screenrecorder.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.tormelor.screenrecorder.service.RecorderService;

import org.robolectric.Robolectric;

/**
 * The host's part under Robolectric (used in place of MyApplication). A device always sets
 * ApplicationInfo.nativeLibraryDir, which Fresco's SoLoader reads; Robolectric leaves it null. And
 * where the system creates RecorderService for bindService(BIND_AUTO_CREATE) and hands its binder
 * to the connection, Robolectric needs the service and its binder given to it.
 */
public class TestMyApplication extends MyApplication {
    public static RecorderService recorderService;

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
        super.onCreate();
        recorderService = Robolectric.buildService(RecorderService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, RecorderService.class), recorderService.onBind(null));
    }
}
