/*
 * Formats a count of seconds as clock text with two-digit fields, using Locale.US so the digits
 * are plain ASCII.
 */
package com.tormelor.screenrecorder.utils;

import java.util.Locale;

/**
 * 秒数转时间文字
 */
public class DateUtils {

    /**
     * 时:分:秒，如 65 -> 00:01:05
     */
    public static String second2Time(int second) {
        // 3725 gives 3725/3600=1, 3725%3600/60=2 and 3725%60=5, so the result is 01:02:05.
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * 分:秒，如 65 -> 01:05，满一小时的分钟继续累加，如 3665 -> 61:05
     */
    public static String second2TimeFor2(int second) {
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }

    /**
     * 不足一小时为 分:秒，否则为 时:分:秒
     */
    public static String second2TimeForAuto(int second) {
        // 3599 gives 59:59, while 3600 gives 01:00:00.
        return second < 3600 ? second2TimeFor2(second) : second2Time(second);
    }
}
