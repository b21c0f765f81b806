/*
 * Keeps one process-wide list of activities that callers register and unregister, and can close
 * all activities of one exact class. getInstance creates the single instance on first use under a
 * class lock. addActivity skips null and anything already listed, moveActivity removes one entry,
 * and moveSpecialActivity removes every match and finishes it.
 */
package com.tormelor.screenrecorder.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面管理：记录已创建、尚未销毁的界面
 */
public class ActivitiesManager {

    private static ActivitiesManager instance;

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivitiesManager() {

    }

    public static ActivitiesManager getInstance() {
        if (instance == null) {
            synchronized (ActivitiesManager.class) {
                if (instance == null) {
                    instance = new ActivitiesManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void moveActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭并移除指定类型的界面
     */
    public void moveSpecialActivity(Class<?> cls) {
        // A copy is walked, because a finished activity removes itself in its onDestroy.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Comparing Class objects with equals means subclasses of cls are left alone.
            if (activity.getClass().equals(cls)) {
                mActivities.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
