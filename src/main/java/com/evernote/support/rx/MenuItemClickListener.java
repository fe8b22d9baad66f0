package com.evernote.support.rx;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * The running background jobs of the screens, by screen class and tag, so that a screen can cancel
 * a job it started before it was recreated.
 */
public final class MenuItemClickListener {

    private static final MenuItemClickListener INSTANCE = new MenuItemClickListener();

    private final Map<String, Disposable> mJobs = new HashMap<>();

    public static MenuItemClickListener getInstance() {
        return INSTANCE;
    }

    static String key(Activity activity, String tag) {
        return activity.getClass().getName() + '/' + tag;
    }

    synchronized void register(Activity activity, String tag, Disposable job) {
        mJobs.put(key(activity, tag), job);
    }

    synchronized void unregister(Activity activity, String tag) {
        mJobs.remove(key(activity, tag));
    }

    synchronized boolean isRunning(Activity activity, String tag) {
        return mJobs.containsKey(key(activity, tag));
    }

    public synchronized void cancel(Activity activity, String tag) {
        Disposable job = mJobs.remove(key(activity, tag));
        if (job != null) {
            job.dispose();
        }
    }
}
