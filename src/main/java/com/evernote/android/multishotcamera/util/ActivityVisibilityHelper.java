/*
 * Queues FragmentManager operations (add, replace, remove, attach, detach, back-stack pop, dialog
 * show and dismiss) for one Activity while it is not visible, and replays them in submission order
 * once it starts or resumes. A static cache hands out one helper per activity hash code. Each
 * helper registers Application lifecycle callbacks that clear its visibility flag on save-state
 * and stop. On start or resume, the callbacks post a main-looper runnable that sets the flag and
 * drains the queue. While the flag is set, public methods first try the operation directly.
 * Otherwise they append a Message whose what names the action and whose obj carries the arguments.
 */
package com.evernote.android.multishotcamera.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.LruCache;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evernote.shared.base.core.logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Wrapper class to execute transactions with the {@link FragmentManager}. The execution will be delayed until {@link Activity#onStart()}
 * or later is called. Transactions will be executed in the order they were submitted.
 */
public final class ActivityVisibilityHelper {

    /**
     * Bundle key under which onActivitySaveInstanceState writes the queue and onActivityCreated
     * reads it back.
     */
    private static final String KEY_PENDING_TRANSACTIONS = "KEY_PENDING_TRANSACTIONS";
    /**
     * Substitute tag used by showDialog and dismissDialog for a null tag, so a dialog shown
     * without a tag can still be found and dismissed later with a null tag.
     */
    private static final String NO_TAG = "no_tag";

    /**
     * Action codes stored in Message.what and switched on in executePendingTransactions. Saved
     * messages keep their what across an instance-state restore, so the values must stay distinct.
     * Any what that matches none of them throws IllegalStateException there.
     */
    private static final int ACTION_DISMISS_DIALOG = 455;
    private static final int ACTION_SHOW_DIALOG = 456;
    private static final int ACTION_REPLACE_FRAGMENT = 457;
    private static final int ACTION_REMOVE_FRAGMENT = 458;
    private static final int ACTION_POP_BACKSTACK = 459;
    private static final int ACTION_ATTACH_FRAGMENT = 460;
    private static final int ACTION_DETACH_FRAGMENT = 461;
    private static final int ACTION_ADD_FRAGMENT = 462;

    /**
     * Holds up to 10 helpers keyed by Activity.hashCode(), and an eleventh key evicts the least
     * recently used entry. The references are weak, but the Application keeps each registered
     * mCallbacks, which holds its helper, so a helper stays reachable until disable. Eviction
     * removes only the cache entry, not the callbacks.
     */
    private static final LruCache<Integer, WeakReference<ActivityVisibilityHelper>> CACHE = new LruCache<>(10);

    /**
     * These callbacks fire for every Activity in the application, so each path checks the key
     * through isSameActivity, directly or inside setVisibility and disable, and ignores other
     * activities.
     */
    private final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Restores only when the created activity has this helper's key; otherwise the
            // in-memory queue is left as it is.
            if (savedInstanceState != null) {
                if (isSameActivity(activity)) {
                    mPendingTransactions = savedInstanceState.getParcelableArrayList(KEY_PENDING_TRANSACTIONS);
                    // fall back to an empty list if nothing was saved
                    if (mPendingTransactions == null) {
                        mPendingTransactions = new ArrayList<>();
                    }
                }
            }

            setVisibility(activity, true);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // For the matching activity, this unregisters the callbacks and drops the cache entry,
            // so the next get with that key builds a new helper.
            disable(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // ignored
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            // Both start and resume schedule a drain. With an empty queue, the posted runnable
            // only sets the visible flag.
            checkPendingTransactions(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (isSameActivity(activity)) {
                // The queue is written before visibility drops. Only entries without an argument
                // object can be parceled, so only those are saved with the state.
                ArrayList<Message> parcelable = new ArrayList<>();
                // Example: a queue of [pop back stack (obj null), dismissDialog("x") (obj "x")]
                // saves only the pop entry, while the dismiss entry stays in mPendingTransactions.
                for (Message message : mPendingTransactions) {
                    if (message.obj == null) {
                        parcelable.add(message);
                    }
                }
                outState.putParcelableArrayList(KEY_PENDING_TRANSACTIONS, parcelable);
            }

            // Visibility drops after saving, so operations requested from now on are queued
            // instead of committed into an already saved state.
            setVisibility(activity, false);
        }

        @Override
        public void onActivityStarted(final Activity activity) {
            checkPendingTransactions(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Stopping also clears the flag, and setVisibility cancels a start runnable still
            // waiting in the handler.
            setVisibility(activity, false);
        }

        // Posting instead of draining inline lets the lifecycle callback return first. The
        // runnable re-checks the key because it runs later. Each call replaces mOnStartRunnable,
        // so setVisibility(false) can remove only the most recently posted one.
        private void checkPendingTransactions(final Activity activity) {
            if (isSameActivity(activity)) {
                // Once the Activity is visible, we can run pending transactions.
                // They are run in a runnable posted to the message loop.

                mOnStartRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set before the drain, so an operation requested while the
                        // queue is running executes directly instead of being appended to the list
                        // being iterated.
                        setVisibility(activity, true);

                        if (isSameActivity(activity)) {
                            executePendingTransactions();
                        }
                    }
                };
                mHandler.post(mOnStartRunnable);
            }
        }
    };

    /**
     * Bound to the main looper, so the posted start runnable runs on the main thread whichever
     * thread built the helper.
     */
    protected final Handler mHandler;
    /**
     * Activity.hashCode() captured at construction; isSameActivity compares every lifecycle
     * activity against it.
     */
    protected final int mKey;

    /**
     * Weak, so the helper does not keep the activity alive. setVisibility(true) replaces it with
     * the newest activity that has the matching key.
     */
    protected WeakReference<Activity> mActivityReference;

    /**
     * FIFO queue of Messages from Message.obtain(). executePendingTransactions recycles each entry
     * after running it and then clears the list.
     */
    protected ArrayList<Message> mPendingTransactions;

    /**
     * Changed only through setVisibility. It decides whether public operations try to run now or
     * go straight to the queue.
     */
    private boolean mVisible;

    /**
     * Latest runnable posted by checkPendingTransactions, kept so setVisibility(false) can remove
     * it from mHandler before it runs.
     */
    private Runnable mOnStartRunnable;

    // start with only the activity
    private ActivityVisibilityHelper(Activity activity) {
        // Starts visible, so an operation issued right after get is attempted immediately.
        this(activity, true);
    }

    // internal: activity and visibility state
    private ActivityVisibilityHelper(Activity activity, boolean visible) {
        mKey = getKey(activity);

        mHandler = new Handler(Looper.getMainLooper());
        mPendingTransactions = new ArrayList<>();

        mActivityReference = new WeakReference<>(activity);
        // From here the Application holds mCallbacks, and through it this helper, until disable
        // unregisters it.
        activity.getApplication().registerActivityLifecycleCallbacks(mCallbacks);

        mVisible = visible;
    }

    /**
     * @param activity The Activity to attach the helper.
     * @return The cached or a new ActivityVisibilityHelper or null if the given Activity is null.
     */
    public static ActivityVisibilityHelper get(Activity activity) {
        // Example: two get calls with the same activity return the same helper while its cache
        // entry exists. A missing or cleared entry creates and caches a new helper, which
        // registers callbacks of its own.
        if (activity != null) {
            Integer key = activity.hashCode();
            WeakReference<ActivityVisibilityHelper> reference = CACHE.get(key);
            ActivityVisibilityHelper fragmentHelper = reference == null ? null : reference.get();
            if (fragmentHelper == null) {
                fragmentHelper = new ActivityVisibilityHelper(activity);
                reference = new WeakReference<>(fragmentHelper);
                CACHE.put(key, reference);
            }

            return fragmentHelper;
        } else {
            return null;
        }
    }

    /**
     * The overloads fill in transition 0, tag null, addToBackStack false and backStackName null
     * before reaching the six-argument form.
     */
    public void addFragment(int container, final Fragment fragment) {
        addFragment(container, fragment, 0);
    }

    public void addFragment(int container, final Fragment fragment, int transition) {
        addFragment(container, fragment, transition, null);
    }

    public void addFragment(int container, final Fragment fragment, int transition, String tag) {
        addFragment(container, fragment, transition, tag, false);
    }

    public void addFragment(final int container, final Fragment fragment, final int transition, final String tag,
                            final boolean addToBackStack) {
        addFragment(container, fragment, transition, tag, addToBackStack, null);
    }

    public void addFragment(final int container, final Fragment fragment, final int transition, final String tag,
                            final boolean addToBackStack, final String backStackName) {
        boolean add = mVisible;

        // When visible, runSave runs the operation at once. Only an IllegalStateException thrown
        // from it makes the call fall through to the queue.
        add = add && runSave(new Runnable() {
            @Override
            public void run() {
                internalAddFragment(container, fragment, tag, transition, addToBackStack, backStackName);
            }
        });

        if (!add) {
            Message message = Message.obtain();
            message.what = ACTION_ADD_FRAGMENT;
            // The arguments travel in a holder on message.obj, so this entry is not written to
            // saved instance state.
            message.obj = new ReplaceFragmentHolder(container, fragment, tag, transition, addToBackStack, backStackName);

            mPendingTransactions.add(message);
        }
    }

    public void attachFragment(final Fragment fragment, final int transition) {
        boolean add = mVisible;

        add = add && runSave(new Runnable() {
            @Override
            public void run() {
                internalAttachFragment(fragment, transition);
            }
        });

        if (!add) {
            Message message = Message.obtain();
            message.what = ACTION_ATTACH_FRAGMENT;
            // Attach and detach share AttachFragmentHolder; only the what code tells them apart
            // when the queue runs.
            message.obj = new AttachFragmentHolder(fragment, transition);

            mPendingTransactions.add(message);
        }
    }

    public void detachFragment(final Fragment fragment, final int transition) {
        boolean add = mVisible;

        add = add && runSave(new Runnable() {
            @Override
            public void run() {
                internalDetachFragment(fragment, transition);
            }
        });

        if (!add) {
            Message message = Message.obtain();
            message.what = ACTION_DETACH_FRAGMENT;
            message.obj = new AttachFragmentHolder(fragment, transition);

            mPendingTransactions.add(message);
        }
    }

    /**
     * Unregisters the lifecycle callbacks and removes this helper from the cache.
     */
    protected synchronized void disable(Activity activity) {
        // Synchronized with setVisibility on the same helper. It removes by activity.hashCode(),
        // the same key get stored the entry under.
        if (isSameActivity(activity)) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(mCallbacks);
            Logger2.log("disabled: %s", activity.getClass().getSimpleName());
            CACHE.remove(activity.hashCode());
        }
    }

    public void dismissDialog(final String tag) {
        // A null tag maps to NO_TAG here as in showDialog, so the lookup finds a dialog that was
        // shown without a tag.
        final String finalTag = tag == null ? NO_TAG : tag;

        boolean execute = mVisible && runSave(new Runnable() {
            @Override
            public void run() {
                internalDismissDialog(finalTag);
            }
        });

        if (!execute) {
            // enqueue
            Message message = Message.obtain();
            // The tag String sits in obj, so this entry is skipped too when state is saved.
            message.obj = finalTag;
            message.what = ACTION_DISMISS_DIALOG;
            mPendingTransactions.add(message);
        }
    }

    /**
     * Execute all pending transactions in order. If everything was OK, the transaction list is cleared.
     */
    protected void executePendingTransactions() {
        // Runs entries in submission order by calling the internal methods directly, without
        // runSave. An exception from any entry therefore leaves the loop early, and the list is
        // not cleared.
        for (Message message : mPendingTransactions) {
            switch (message.what) {
                case ACTION_DISMISS_DIALOG: {
                    internalDismissDialog((String) message.obj);
                    break;
                }
                case ACTION_SHOW_DIALOG: {
                    DialogHolder holder = (DialogHolder) message.obj;
                    // delegate and execute
                    internalShowDialog(holder.mFragment, holder.mTag);
                    break;
                }
                case ACTION_REPLACE_FRAGMENT: {
                    ReplaceFragmentHolder holder = (ReplaceFragmentHolder) message.obj;
                    // delegate and execute
                    internalReplaceFragment(holder.mContainerViewId, holder.mFragment, holder.mTag, holder.mTransition,
                                            holder.mAddToBackStack, holder.mBackStackName);
                    break;
                }
                case ACTION_ADD_FRAGMENT: {
                    ReplaceFragmentHolder holder = (ReplaceFragmentHolder) message.obj;
                    // delegate and execute
                    internalAddFragment(holder.mContainerViewId, holder.mFragment, holder.mTag, holder.mTransition,
                                        holder.mAddToBackStack, holder.mBackStackName);
                    break;
                }
                case ACTION_REMOVE_FRAGMENT: {
                    ReplaceFragmentHolder holder = (ReplaceFragmentHolder) message.obj;
                    // delegate and execute
                    internalRemoveFragment(holder.mFragment, holder.mTransition);
                    break;
                }
                case ACTION_POP_BACKSTACK: {
                    // delegate and execute
                    internalPopBackStack();
                    break;
                }
                case ACTION_ATTACH_FRAGMENT: {
                    AttachFragmentHolder holder = (AttachFragmentHolder) message.obj;
                    // delegate and execute
                    internalAttachFragment(holder.mFragment, holder.mTransition);
                    break;
                }
                case ACTION_DETACH_FRAGMENT: {
                    AttachFragmentHolder holder = (AttachFragmentHolder) message.obj;
                    // delegate and execute
                    internalDetachFragment(holder.mFragment, holder.mTransition);
                    break;
                }
                default: {
                    // Reached only for a what outside the eight action codes.
                    throw new IllegalStateException("not implemented");
                }
            }

            // Each message returns to the global Message pool right after its action runs. The
            // list still references it until the clear below, so nothing may read it after this
            // point.
            message.recycle();
        }

        mPendingTransactions.clear();
    }

    /**
     * Tries to get the support Fragment Manager.
     *
     * @return The FragmentManager or null.
     */
    protected FragmentManager getFragmentManager() {
        // Null when the activity was collected or is not a FragmentActivity. Each internal method
        // then does nothing and returns false.
        Activity activity = mActivityReference.get();
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            return null;
        }
    }

    /**
     * The constructor and isSameActivity use this key, while get and disable call
     * activity.hashCode() directly. They agree only while this method returns the hash code.
     */
    protected int getKey(Activity activity) {
        return activity.hashCode();
    }

    protected boolean internalAddFragment(int container, Fragment fragment, String tag, int transition, boolean addToBackStack,
                                          String backStackName) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // commitAllowingStateLoss does not throw once state is saved; a transaction committed
            // then may be missing after the activity is restored.
            FragmentTransaction transaction = fm.beginTransaction().setTransition(transition).add(container, fragment, tag);

            if (addToBackStack) {
                transaction.addToBackStack(backStackName);
            }

            transaction.commitAllowingStateLoss();
            return true;
        }

        return false;
    }

    protected boolean internalAttachFragment(Fragment fragment, int transition) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().setTransition(transition).attach(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    protected boolean internalDetachFragment(Fragment fragment, int transition) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().setTransition(transition).detach(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    protected boolean internalDismissDialog(String tag) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag(tag);
            // A tag with no fragment, or with a fragment that is not a DialogFragment, is skipped,
            // and the method still returns true.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }

            return true;
        }

        return false;
    }

    protected boolean internalPopBackStack() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // popBackStackImmediate runs synchronously and throws IllegalStateException once state
            // is saved. runSave turns that exception into a queued entry.
            fm.popBackStackImmediate();
            return true;
        }

        return false;
    }

    protected boolean internalRemoveFragment(Fragment fragment, int transition) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().setTransition(transition).remove(fragment).commitAllowingStateLoss();
            return true;
        }

        return false;
    }

    protected boolean internalReplaceFragment(int container, Fragment fragment, String tag, int transition, boolean addToBackStack,
                                              String backStackName) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction transaction = fm.beginTransaction().setTransition(transition).replace(container, fragment, tag);

            if (addToBackStack) {
                transaction.addToBackStack(backStackName);
            }

            transaction.commitAllowingStateLoss();
            return true;
        }

        return false;
    }

    protected boolean internalShowDialog(DialogFragment fragment, String tag) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // DialogFragment.show commits with commit(), which throws IllegalStateException after
            // state is saved. runSave then queues the call.
            fragment.show(fm, tag);
            return true;
        }

        return false;
    }

    /**
     * @return True, if the Activity is the same as the one this helper was created for.
     */
    protected boolean isSameActivity(Activity activity) {
        // Compares hash codes only, so two distinct Activity objects with equal hashCode count as
        // the same activity.
        return getKey(activity) == mKey;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void popFragmentBackstack() {
        boolean execute = mVisible && runSave(new Runnable() {
            @Override
            public void run() {
                internalPopBackStack();
            }
        });

        if (!execute) {
            // enqueue
            Message message = Message.obtain();
            // This is the only action queued without an obj, and so the only kind that
            // onActivitySaveInstanceState keeps.
            message.what = ACTION_POP_BACKSTACK;
            mPendingTransactions.add(message);
        }
    }

    public void removeFragment(final Fragment fragment, final int transition) {
        boolean execute = mVisible && runSave(new Runnable() {
            @Override
            public void run() {
                internalRemoveFragment(fragment, transition);
            }
        });

        if (!execute) {
            // enqueue
            Message message = Message.obtain();
            message.what = ACTION_REMOVE_FRAGMENT;
            // Remove reuses ReplaceFragmentHolder with container -1, a null tag and no back stack.
            // executePendingTransactions reads only the fragment and transition from it.
            ReplaceFragmentHolder holder = new ReplaceFragmentHolder(-1, fragment, null, transition, false, null);
            message.obj = holder;
            mPendingTransactions.add(message);
        }
    }

    /**
     * The overloads default transition to 0, tag to null, addToBackStack to false and
     * backStackName to null.
     */
    public void replaceFragment(int container, Fragment fragment) {
        replaceFragment(container, fragment, 0);
    }

    public void replaceFragment(int container, Fragment fragment, int transition) {
        replaceFragment(container, fragment, transition, null);
    }

    public void replaceFragment(int container, Fragment fragment, int transition, String tag) {
        replaceFragment(container, fragment, transition, tag, false);
    }

    public void replaceFragment(final int container, final Fragment fragment, final int transition, final String tag,
                                final boolean addToBackStack) {
        replaceFragment(container, fragment, transition, tag, addToBackStack, null);
    }

    /**
     * Replaces the current {@link Fragment} in the given container with the new one.
     *
     * @param container The view ID of the container.
     * @param fragment The new Fragment to add to the container.
     * @param tag The tag name for the Fragment.
     * @param transition {@link FragmentTransaction#setTransition(int)}
     * @param addToBackStack True, if this operation should be added to the back stack.
     * @param backStackName {@link FragmentTransaction#addToBackStack(String)}
     */
    public void replaceFragment(final int container, final Fragment fragment, final int transition, final String tag,
                                final boolean addToBackStack, final String backStackName) {

        boolean replace = mVisible;

        replace = replace && runSave(new Runnable() {
            @Override
            public void run() {
                internalReplaceFragment(container, fragment, tag, transition, addToBackStack, backStackName);
            }
        });

        if (!replace) {
            // enqueue
            Message message = Message.obtain();
            message.what = ACTION_REPLACE_FRAGMENT;
            ReplaceFragmentHolder holder = new ReplaceFragmentHolder(container, fragment, tag, transition, addToBackStack, backStackName);
            message.obj = holder;
            mPendingTransactions.add(message);
        }
    }

    /**
     * Returns false only for IllegalStateException; any other exception reaches the caller. The
     * boolean returned by the internal method inside the runnable is not examined.
     */
    protected boolean runSave(Runnable runnable) {
        try {
            runnable.run();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Synchronized with disable. Example: onActivityStopped after onActivitySaveInstanceState
     * finds mVisible already false, so only the removeCallbacks step has any effect.
     */
    protected synchronized void setVisibility(Activity activity, boolean visible) {
        if (!isSameActivity(activity)) {
            return;
        }

        if (!visible) {
            // cancel a pending start runnable
            mHandler.removeCallbacks(mOnStartRunnable);
        }

        if (visible != mVisible) {
            mVisible = visible;

            if (visible) {
                // Refreshing the weak reference on each show lets getFragmentManager reach the
                // current activity instance that has the matching key.
                mActivityReference = new WeakReference<>(activity);
            }

            Logger2.log("Visibility changed: %s, visible = %b", activity.getClass().getSimpleName(), visible);
        }
    }

    /**
     * Shows a {@link DialogFragment}.
     *
     * @param dialogFragment The Fragment to be shown.
     * @param tag The tag name for the Fragment.
     */
    public void showDialog(final DialogFragment dialogFragment, final String tag) {
        // Null maps to NO_TAG so that dismissDialog(null) finds this dialog later.
        final String finalTag = tag == null ? NO_TAG : tag;

        boolean execute = mVisible && runSave(new Runnable() {
            @Override
            public void run() {
                internalShowDialog(dialogFragment, finalTag);
            }
        });

        if (!execute) {
            // enqueue
            Message message = Message.obtain();
            // With a DialogHolder in obj, a queued dialog is kept only in memory and is not saved
            // with instance state.
            DialogHolder holder = new DialogHolder(dialogFragment, finalTag);
            message.obj = holder;
            message.what = ACTION_SHOW_DIALOG;
            mPendingTransactions.add(message);
        }
    }

    /**
     * Arguments of a queued showDialog, read back by the ACTION_SHOW_DIALOG case.
     */
    private static class DialogHolder {
        public DialogFragment mFragment;
        public String mTag;

        public DialogHolder(DialogFragment fragment, String tag) {
            mFragment = fragment;
            mTag = tag;
        }
    }

    /**
     * Fragment and transition for queued attach and detach. It is also the base of
     * ReplaceFragmentHolder, so remove entries can reuse that type.
     */
    private static class AttachFragmentHolder {
        public final Fragment mFragment;
        public final int mTransition;

        public AttachFragmentHolder(Fragment fragment, int transition) {
            mFragment = fragment;
            mTransition = transition;
        }
    }

    /**
     * Full argument set for queued add and replace, also used with placeholder values for queued
     * remove.
     */
    private static class ReplaceFragmentHolder extends AttachFragmentHolder {
        public final int mContainerViewId;
        public final String mTag;
        public final boolean mAddToBackStack;
        public final String mBackStackName;

        public ReplaceFragmentHolder(int containerViewId, Fragment fragment, String tag, int transition, boolean addToBackStack,
                                     String backStackName) {
            super(fragment, transition);
            mContainerViewId = containerViewId;
            mTag = tag;
            mAddToBackStack = addToBackStack;
            mBackStackName = backStackName;
        }
    }
}
