/**
 * Stand-in for RxBus2's EventThread: the thread an @RxSubscribe method receives events on.
 */
package com.threshold.rxbus2.util;

public enum EventThread {
    /** The scheduler given to RxBus.setMainScheduler, by default Android's main thread. */
    MAIN
}
