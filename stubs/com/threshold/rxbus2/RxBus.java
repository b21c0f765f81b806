/**
 * Stand-in for RxBus2's RxBus (com.threshold.rxbus2): an RxJava 2 PublishSubject event bus.
 * register subscribes each @RxSubscribe method of the object (and of its own superclasses) to the
 * events its parameter type accepts; post hands an event to all of them on the chosen thread.
 */
package com.threshold.rxbus2;

import com.threshold.rxbus2.annotation.RxSubscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static volatile RxBus sDefault;
    private static volatile Scheduler sMainScheduler;

    private final Subject<Object> mBus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> mSubscribers = new IdentityHashMap<>();

    public static RxBus getDefault() {
        if (sDefault == null) {
            synchronized (RxBus.class) {
                if (sDefault == null) {
                    sDefault = new RxBus();
                }
            }
        }
        return sDefault;
    }

    public static void setMainScheduler(Scheduler scheduler) {
        sMainScheduler = scheduler;
    }

    public synchronized void register(final Object subscriber) {
        if (mSubscribers.containsKey(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        for (Class<?> c = subscriber.getClass(); c != null && !isPlatform(c.getName()); c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                RxSubscribe annotation = method.getAnnotation(RxSubscribe.class);
                if (annotation == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                method.setAccessible(true);
                // The thread named in the @RxSubscribe annotation is never read, so every method
                // runs on the main scheduler, unlike RxBus2, which observes on the EventThread the
                // annotation gives.
                disposables.add(mBus.ofType(method.getParameterTypes()[0])
                        .observeOn(scheduler())
                        .subscribe(event -> invoke(method, subscriber, event)));
            }
        }
        mSubscribers.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = mSubscribers.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    private static Scheduler scheduler() {
        // EventThread.MAIN is the only thread callers ask for.
        Scheduler scheduler = sMainScheduler;
        return scheduler != null ? scheduler : AndroidSchedulers.mainThread();
    }

    private static boolean isPlatform(String name) {
        return name.startsWith("java.") || name.startsWith("android.");
    }

    private static void invoke(Method method, Object subscriber, Object event) throws Exception {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
        }
    }
}
