package com.tormelor.screenrecorder.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.bumptech.glide.Glide;
import com.tormelor.screenrecorder.service.RecorderService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The host's part under Robolectric (used in place of MyApplication). A device always sets
 * ApplicationInfo.nativeLibraryDir, which Fresco's SoLoader reads; Robolectric leaves it null. A
 * device starts each process with fresh statics; Robolectric keeps them from test to test, so the
 * singletons are cleared here as a new process has them. And where the system creates
 * RecorderService for bindService(BIND_AUTO_CREATE) and hands its binder to the connection,
 * Robolectric needs the service and its binder given to it.
 */
public class TestMyApplication extends MyApplication {
    public static RecorderService recorderService;

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
        try {
            for (String name : new String[]{"com.threshold.rxbus2.RxBus.sDefault",
                    "com.tormelor.screenrecorder.advert.AdvertHelper.mAdvertHelper",
                    "com.tormelor.screenrecorder.floatball.FloatBallHelper.instance",
                    "com.tormelor.screenrecorder.application.ActivitiesManager.instance",
                    "com.tormelor.screenrecorder.application.MyApplication.mActivityCount",
                    "android.support.v4.content.FileProvider.sCache",
                    "butterknife.internal.DebouncingOnClickListener.enabled"}) {
                int dot = name.lastIndexOf('.');
                Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
                field.setAccessible(true);
                if (field.getType() == int.class) {
                    field.set(null, 0);
                } else if (field.getType() == boolean.class) {
                    field.set(null, true);
                } else if (Map.class.isAssignableFrom(field.getType())) {
                    ((Map<?, ?>) field.get(null)).clear();
                } else {
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Glide.tearDown();
        super.onCreate();
        recorderService = Robolectric.buildService(RecorderService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, RecorderService.class), recorderService.onBind(null));
    }
}
