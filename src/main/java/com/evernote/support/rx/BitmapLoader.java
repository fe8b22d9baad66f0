package com.evernote.support.rx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evernote.shared.rx.BehaviorRelayStore;
import com.evernote.support.lifecycle.ObservableRebinder;

import io.reactivex.CompletableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.subjects.CompletableSubject;

/**
 * Transformers that tie background jobs to the screen that started them.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /** Completes when the activity is destroyed. */
    private static CompletableSubject destroyed(Activity activity, Runnable onDestroyed) {
        CompletableSubject subject = CompletableSubject.create();
        activity.getApplication().registerActivityLifecycleCallbacks(new LifecycleAdapter() {
            @Override
            public void onActivityDestroyed(@NonNull Activity destroyed) {
                if (destroyed == activity) {
                    destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
                    if (onDestroyed != null) {
                        onDestroyed.run();
                    }
                    subject.onComplete();
                }
            }
        });
        return subject;
    }

    /** Stops the work when the activity is destroyed. */
    public static CompletableTransformer lifecycleTransformer(Activity activity) {
        return upstream -> upstream.takeUntil(destroyed(activity, null));
    }

    /** Drops the result (the single ends with a cancellation) once the activity is destroyed. */
    public static <T> SingleTransformer<T, T> bindTo(Activity activity) {
        return upstream -> upstream.takeUntil(destroyed(activity, null));
    }

    /**
     * Keeps the stream under the key, so a recreated screen finds it again; with clearWhenFinished
     * it is dropped once the screen finishes for good.
     */
    public static <T> ObservableTransformer<T, T> cacheTransformer(String key, Activity activity, boolean clearWhenFinished) {
        return upstream -> {
            BehaviorRelayStore.put(key, upstream);
            if (clearWhenFinished) {
                destroyed(activity, () -> {
                    if (activity.isFinishing()) {
                        BehaviorRelayStore.remove(key);
                    }
                });
            }
            return upstream;
        };
    }

    /**
     * Registers the job under the tag while it runs and ends the subscription with the activity;
     * with rebind, the activity that replaces a recreated one is asked to subscribe again.
     */
    public static <T> ObservableTransformer<T, T> dialogTransformer(Activity activity, String tag, boolean rebind) {
        return upstream -> upstream
                .doOnSubscribe(job -> MenuItemClickListener.getInstance().register(activity, tag, job))
                .doOnTerminate(() -> MenuItemClickListener.getInstance().unregister(activity, tag))
                .doOnDispose(() -> MenuItemClickListener.getInstance().unregister(activity, tag))
                .takeUntil(destroyed(activity, () -> {
                    if (rebind && !activity.isFinishing() && MenuItemClickListener.getInstance().isRunning(activity, tag)) {
                        rebindOnRecreate(activity, tag);
                    }
                }).toObservable());
    }

    private static void rebindOnRecreate(Activity old, String tag) {
        MenuItemClickListener.getInstance().unregister(old, tag);
        old.getApplication().registerActivityLifecycleCallbacks(new LifecycleAdapter() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (activity.getClass() == old.getClass()) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    if (activity instanceof ObservableRebinder) {
                        ((ObservableRebinder) activity).onRebindObservable(tag);
                    }
                }
            }
        });
    }

    private abstract static class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
