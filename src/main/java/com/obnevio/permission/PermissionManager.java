/*
 * Coordinates Android runtime permission requests from one process-wide instance, which create()
 * must build before getInstance() returns it. A worker thread in requestPermissionBlocking shows
 * an explanation layer, registers a CountDownLatch keyed by activity and permission, queues the
 * permission and blocks. A PermissionRequestTask on the cached thread pool then sends all queued
 * permissions in one ActivityCompat.requestPermissions call. onRequestPermissionsResult maps the
 * returned strings back to Permission values, stores each result, releases the matching latch and
 * notifies listeners. A per-group "_asked" preference flag marks a group as asked and not yet
 * granted, and isPermanentlyDenied combines it with the rationale check.
 */
package com.obnevio.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obnevio.login.AppGlobals;

import logging.Logger;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unused")
public final class PermissionManager {

    private static final Logger logger = AppGlobals.getLogger();

    /**
     * Request code sent with every batched request made by PermissionRequestTask.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 29;

    /**
     * Volatile so that the double-checked locking in create() and getInstance() never hands out a
     * partly built instance.
     */
    private static volatile PermissionManager instance;

    private final Context context;
    /**
     * Permissions waiting for the next PermissionRequestTask; the list is also that task's lock,
     * and while it is empty no task is queued, so the first addition schedules one.
     */
    private final ArrayList<Permission> pendingPermissions;
    /**
     * One latch per outstanding activity and permission pair; callers asking for the same pair
     * wait on the same latch, so the platform is asked only once.
     */
    private final HashMap<PermissionRequest, CountDownLatch> latches;
    /**
     * Latest result per permission, written by onRequestPermissionsResult and removed by the
     * blocking caller that reads it.
     */
    private final EnumMap<Permission, PermissionResult> results;
    private final ArrayList<PermissionListener> listeners;
    private final ExecutorService executor;

    private final SharedPreferences prefs;

    private final PermissionLifecycleCallbacks activityTracker;

    public enum PermissionResult {

        /**
         * The permission is granted
         */
        GRANTED,

        /**
         * The permission was denied
         */
        DENIED,

        /**
         * The permission was denied and a rationale should be shown
         */
        EXPLAIN,

        /**
         * The permission was not part of the request
         */
        NOT_REQUESTED;

        /**
         * For a denied permission, the choice between EXPLAIN and DENIED depends on whichever
         * activity the tracker reports at call time.
         */
        static PermissionResult fromGranted(final Permission permission, final boolean granted) {
            return granted ? GRANTED
                : (PermissionManager.getInstance().shouldShowRationale(permission) ? EXPLAIN : DENIED);
        }

    }

    public interface PermissionListener {

        void onRequestStarted();

        void onPermissionResult(final Permission permission, final PermissionResult result);

    }

    /**
     * Keeps the application context rather than an activity, and registers the lifecycle tracker
     * that supplies the current activity.
     */
    private PermissionManager(final Application application) {
        this.context = application.getApplicationContext();
        this.executor = Executors.newCachedThreadPool();
        final Handler handler = new Handler(Looper.getMainLooper());
        prefs = context.getSharedPreferences("permission_manager", Context.MODE_PRIVATE);
        activityTracker = new PermissionLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(activityTracker);
        latches = new HashMap<>();
        results = new EnumMap<>(Permission.class);
        listeners = new ArrayList<>();
        pendingPermissions = new ArrayList<>(Permission.values().length);
    }

    /**
     * Only the first successful call builds the instance; later calls do nothing, and a null
     * application throws only while no instance exists yet.
     */
    public static void create(final Application application) {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    if (application == null) {
                        throw new IllegalArgumentException();
                    }
                    instance = new PermissionManager(application);
                }
            }
        }
    }

    /**
     * The key is built from the permission group, so all permissions in one group share one flag.
     */
    protected static String getAskedKey(final Permission permission) {
        return permission.getPermissionGroup() + "_asked";
    }

    /**
     * Throws IllegalStateException until create() has run.
     */
    @NonNull
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    throw new IllegalStateException("you must call create() first");
                }
            }
        }
        return instance;
    }

    /**
     * The list is guarded by its own monitor; callbacks iterate over a copy, so a listener may add
     * or remove listeners from inside a callback.
     */
    public final void addListener(final PermissionListener listener) {
        synchronized (listeners) { listeners.add(listener); }
    }

    public final void removeListener(final PermissionListener listener) {
        synchronized (listeners) { listeners.remove(listener); }
    }

    private final class PermissionRequestTask implements Runnable {

        private final Activity activity;
        private final boolean changeActivity;

        PermissionRequestTask(final Activity activity, final boolean changeActivity) {
            this.activity = activity;
            this.changeActivity = changeActivity;
        }

        @Override
        public final void run() {
            // The pause runs before the lock is taken, so requests arriving within the next 150 ms
            // can still join pendingPermissions and share a single dialog.
            SystemClock.sleep(150);
            synchronized (pendingPermissions) {
                final ArrayList<String> permissions = new ArrayList<>();
                // Expands each queued group into its platform permission strings.
                for (final Permission permission : pendingPermissions) {
                    final String[] permissionsInGroup = permission.getPermission(context);
                    for (final String p : permissionsInGroup) {
                        permissions.add(p);
                    }
                }
                Activity activity2 = activity;
                // Set only when the caller gave no activity; if another activity became visible
                // during the pause, its latches are moved to that activity, so the result
                // delivered for it still finds them.
                if (changeActivity) {
                    final Activity newActivity = activityTracker.getCurrentActivity();
                    if (newActivity != null && newActivity != activity2) {
                        logger.info("Change context, old " + activity2 + " new " + newActivity);
                        rebindActivity(newActivity, activity2.hashCode(), pendingPermissions);
                        activity2 = newActivity;
                    }
                }
                // An empty list sends nothing, but the queue is still cleared below.
                if (!permissions.isEmpty()) {
                    ActivityCompat.requestPermissions(activity2, permissions.toArray(new String[permissions.size()]),
                            PERMISSIONS_REQUEST_CODE);
                }
                // Clearing lets the next requestPermissionBlocking call find the list empty and
                // schedule a new task.
                pendingPermissions.clear();
            }
        }

    }

    /**
     * Blocks the calling thread until a result for this activity and permission is delivered, and
     * throws if called on the main looper.
     */
    @WorkerThread
    public final PermissionResult requestPermissionBlocking(@Nullable final Activity activity, @NonNull final Permission permission) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("This is a blocking method, do not call on the main thread");
        }
        // A null activity means the tracked current activity is used and the task may follow a
        // later activity change.
        boolean needToRebind = activity == null;
        Activity targetActivity = activity;
        if (needToRebind) {
            targetActivity = activityTracker.getCurrentActivity();
            if (targetActivity == null) {
                // Retry once after a short delay
                SystemClock.sleep(50);
                targetActivity = activityTracker.getCurrentActivity();
            }
        }
        // With no activity no dialog can be shown, so the current grant state is returned.
        if (targetActivity == null) {
            logger.info("No visible activity");
            return PermissionResult.fromGranted(permission, isGranted(permission));
        }
        PermissionExplainLayer.show(targetActivity, permission);
        CountDownLatch latch;
        final PermissionRequest request = PermissionRequest.obtain(targetActivity, permission);
        final boolean counterExisted;
        // The lookup and insert happen under one lock, so concurrent callers for the same pair
        // share one latch and only the first runs the setup below.
        synchronized (latches) {
            latch = latches.get(request);
            counterExisted = latch != null;
            if (!counterExisted) {
                latch = new CountDownLatch(1);
                latches.put(request, latch);
            }
        }
        if (!counterExisted) {
            // The asked flag is set before the request is sent; isGranted or
            // onRequestPermissionsResult clears it once the group is granted.
            final SharedPreferences.Editor edit = prefs.edit();
            final String askedKey = getAskedKey(permission);
            edit.putBoolean(askedKey, true).apply();
            synchronized (listeners) {
                if (!listeners.isEmpty()) {
                    final List<PermissionListener> _listeners = new ArrayList<>(listeners);
                    for (final PermissionListener listener : _listeners) {
                        listener.onRequestStarted();
                    }
                }
            }
            activityTracker.markWaiting(targetActivity);
            // Only an empty queue schedules a task, because a task already queued reads the list
            // later. Example: two threads ask for two permissions within 150 ms; the first
            // schedules the task, the second only appends, and one dialog covers both.
            synchronized (pendingPermissions) {
                if (pendingPermissions.isEmpty()) {
                    executor.execute(new PermissionRequestTask(targetActivity, needToRebind));
                }
                if (!pendingPermissions.contains(permission)) {
                    pendingPermissions.add(permission);
                }
            }
        }
        try {
            // Waits with no timeout.
            latch.await();
        } catch (final InterruptedException e) {
            logger.error("Thread interrupted while waiting for permission result callback", e);
            Thread.currentThread().interrupt();
            // The request may still key a waiting latch, so it is not recycled and no stored
            // result is consumed; the current grant state is reported instead.
            return PermissionResult.fromGranted(permission, isGranted(permission));
        }
        synchronized (results) {
            // Removing the result keeps a later request from reading a stale value; if no result
            // is stored, for example because another waiter on the same latch took it, the grant
            // state is recomputed.
            PermissionResult result = results.remove(permission);
            if (result == null) {
                result = PermissionResult.fromGranted(permission, isGranted(permission));
            }
            request.recycle();
            return result;
        }
    }

    public final void requestPermission(@NonNull final Permission permission, @Nullable final Activity activity) {
        executor.execute(new PermissionDispatchTask(this, permission, activity));
    }

    /**
     * Checks the current grant state of every permission that has an outstanding latch and passes
     * it through onRequestPermissionsResult as if the platform had answered for the given
     * activity; only latches keyed to that activity are released.
     */
    final void refreshPermissions(final Activity activity) {
        synchronized (latches) {
            final Set<PermissionRequest> requests = latches.keySet();
            final ArrayList<String> permissions = new ArrayList<>();
            for (final PermissionRequest r : requests) {
                final String[] permissionsInGroup = r.getPermission().getPermission(context);
                for (final String p : permissionsInGroup) {
                    permissions.add(p);
                }
            }
            final int[] grantResults = new int[permissions.size()];
            int i = 0;
            for (final String s : permissions) {
                grantResults[i++] = (ContextCompat.checkSelfPermission(context, s) == PackageManager.PERMISSION_GRANTED)
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            onRequestPermissionsResult(activity, permissions.toArray(new String[permissions.size()]), grantResults);
        }
    }

    final Context getContext() {
        return context;
    }

    /**
     * True once the group was asked for and not granted since.
     */
    public final boolean wasRequested(final Permission permission) {
        return prefs.getBoolean(getAskedKey(permission), false);
    }

    /**
     * Permanently denied means not granted, asked before, and no rationale offered by the current
     * activity.
     */
    public final boolean isPermanentlyDenied(final Permission permission) {
        return !isGranted(permission) && wasRequested(permission) && !shouldShowRationale(permission);
    }

    /**
     * True only when the group array is non-null and non-empty and every string in it is granted;
     * a granted result also clears the group's asked flag.
     */
    public final boolean isGranted(final Permission permission) {
        final String[] permissionsInGroup = permission.getPermission(context);
        boolean granted = false;
        if (permissionsInGroup != null) {
            for (final String p : permissionsInGroup) {
                granted = (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED);
                if (!granted) {
                    break;
                }
            }
        }
        if (granted) {
            final String askedKey = getAskedKey(permission);
            if (prefs.getBoolean(askedKey, false)) {
                prefs.edit().putBoolean(askedKey, false).apply();
            }
        }
        return granted;
    }

    /**
     * Releases waiters and notifies listeners for each Permission named in the result, combining
     * the strings of one group with AND. Example: a group with two strings, one granted and one
     * denied, yields a denied result.
     */
    public final void onRequestPermissionsResult(@NonNull final Activity activity, @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        activityTracker.removeWaiting(activity.hashCode());
        activityTracker.setPendingRequest(activity, permissions, grantResults);
        final HashMap<Permission, Boolean> results = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            // Strings that map to no Permission collect under a null key and are skipped below.
            final Permission permission = Permission.fromPermissionString(permissions[i]);
            boolean granted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
            if (results.containsKey(permission)) {
                granted = results.get(permission) && granted;
            }
            results.put(permission, granted);
        }
        final Set<Permission> permissionsInGroup = results.keySet();
        for (final Permission permission : permissionsInGroup) {
            final boolean granted = results.get(permission);
            if (permission != null && granted) {
                final String askedKey = getAskedKey(permission);
                if (prefs.getBoolean(askedKey, false)) {
                    prefs.edit().putBoolean(askedKey, false).apply();
                }
            }
            if (permission == null) {
                continue;
            }
            final PermissionResult result = granted ? PermissionResult.GRANTED
                : (PermissionManager.getInstance().shouldShowRationale(permission) ? PermissionResult.EXPLAIN : PermissionResult.DENIED);
            final PermissionRequest request = PermissionRequest.obtain(activity, permission);
            synchronized (this.results) {
                this.results.put(permission, result);
            }
            synchronized (latches) {
                // Only a latch whose key matches this activity and permission is released; a
                // missing one is only logged.
                if (!latches.isEmpty()) {
                    final CountDownLatch latch = latches.remove(request);
                    if (latch != null) {
                        latch.countDown();
                    } else {
                        logger.info("CountDownLatch was null, could not count down");
                    }
                }
            }
            synchronized (listeners) {
                if (!listeners.isEmpty()) {
                    final List<PermissionListener> listeners2 = new ArrayList<>(listeners);
                    for (final PermissionListener listener : listeners2) {
                        listener.onPermissionResult(permission, result);
                    }
                }
            }
            request.recycle();
        }
    }

    /**
     * Returns DENIED or EXPLAIN at the first denied string of the permission's group, GRANTED when
     * at least one group string appears and all that appear are granted, and NOT_REQUESTED when
     * none appear. Example: group strings A and B with only A granted in the arrays gives GRANTED;
     * B present and denied gives DENIED or EXPLAIN.
     */
    public final PermissionManager.PermissionResult resolveResult(@NonNull final Permission permission,
            @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        final String[] inGroup = permission.getPermission(context);
        boolean found = false;
        for (final String ask : inGroup) {
            for (int i = 0; i < permissions.length; i++) {
                if (ask.equals(permissions[i])) {
                    final boolean granted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    if (!granted) {
                        return granted ? PermissionManager.PermissionResult.GRANTED :
                                (PermissionManager.getInstance().shouldShowRationale(permission)
                                    ? PermissionResult.EXPLAIN : PermissionResult.DENIED);
                    } else {
                        found = true;
                    }
                }
            }
        }
        return found ? (found ? PermissionResult.GRANTED : PermissionResult.DENIED) : PermissionResult.NOT_REQUESTED;
    }

    /**
     * True if any string in the group warrants a rationale on the tracked current activity; always
     * false when no activity is tracked.
     */
    public final boolean shouldShowRationale(final Permission permission) {
        boolean should = false;
        final Activity activity = activityTracker.getCurrentActivity();
        final String[] permissionsInGroup = permission.getPermission(context);
        for (final String p : permissionsInGroup) {
            if (activity != null) {
                should = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                if (should) {
                    break;
                }
            }
        }
        return should;
    }

    /**
     * Moves latches keyed to the old activity hash onto the new activity, limited to
     * newPermissionSet unless that is null. Iterating over a copy allows changes to the map, and
     * each key is removed before its hash changes and is then reinserted.
     */
    final void rebindActivity(final Activity newActivity,
            final int oldActivityHash, @Nullable final ArrayList<Permission> newPermissionSet) {
        synchronized (latches) {
            final HashSet<PermissionRequest> keys = new HashSet<>(latches.keySet());
            for (final PermissionRequest r : keys) {
                if (r.getActivityHash() == oldActivityHash
                    && (newPermissionSet == null || newPermissionSet.contains(r.getPermission()))) {
                    final CountDownLatch listener = latches.remove(r);
                    r.set(r.getPermission(), newActivity.hashCode());
                    latches.put(r, listener);
                }
            }
        }
        // The tracker's waiting mark moves with the latches.
        activityTracker.removeWaiting(oldActivityHash);
        activityTracker.markWaiting(newActivity);
    }

}
