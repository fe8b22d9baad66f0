// Stands in for android-state's StateSaver: finds a target's generated X$$StateSaver and saves/restores its @State fields, for all activities and fragments when enabled.
package com.evernote.android.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up, by reflection, a class named after the target's class or its nearest superclass with
 * the $$StateSaver suffix, and caches the result per class, using a marker when none exists. It
 * then hands that class the Bundle to save or restore; a null target or Bundle does nothing, and a
 * saver that cannot be built throws. When enabled, registered callbacks do this for activities
 * and, on a FragmentActivity, for its fragments and their child fragments.
 */
public final class StateSaver {

    private static final Object NONE = new Object();
    private static final Map<Class<?>, Object> INJECTORS = new ConcurrentHashMap<>();

    private StateSaver() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target);
        if (injector != null && state != null) {
            injector.save(target, state);
        }
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target);
        if (injector != null && state != null) {
            injector.restore(target, state);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Injector.Object<T> injectorFor(T target) {
        if (target == null) {
            return null;
        }
        Class<?> cls = target.getClass();
        Object injector = INJECTORS.get(cls);
        if (injector == null) {
            injector = NONE;
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Class<?> saver = Class.forName(c.getName() + "$$StateSaver", true, c.getClassLoader());
                    injector = saver.getDeclaredConstructor().newInstance();
                    break;
                } catch (ClassNotFoundException e) {
                    // no saver for this class: try its superclass
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Unable to create " + c.getName() + "$$StateSaver", e);
                }
            }
            INJECTORS.put(cls, injector);
        }
        return injector == NONE ? null : (Injector.Object<T>) injector;
    }

    public static void setEnabledForAllActivitiesAndSupportFragments(Application application, boolean enabled) {
        if (enabled) {
            application.registerActivityLifecycleCallbacks(LIFECYCLE);
        } else {
            application.unregisterActivityLifecycleCallbacks(LIFECYCLE);
        }
    }

    private static final FragmentManager.FragmentLifecycleCallbacks FRAGMENTS = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            restoreInstanceState(f, savedInstanceState);
        }

        @Override
        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
            saveInstanceState(f, outState);
        }
    };

    private static final Application.ActivityLifecycleCallbacks LIFECYCLE = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(FRAGMENTS, true);
            }
            restoreInstanceState(activity, savedInstanceState);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            saveInstanceState(activity, outState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
