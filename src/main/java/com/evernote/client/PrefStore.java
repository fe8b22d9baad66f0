/*
 * Gives one account's preferences a SharedPreferences face that answers reads from edits as soon
 * as they are applied, while the write to the delegate store may come later. Each AccountEditor
 * records edits twice, in its own map and in a delegate editor. apply() folds that map into the
 * shared overlay (pendingValues and removedKeys) under the store's monitor, then writes the
 * delegate editor: at once when userData has no account, or through CommitTask on the scheduler
 * otherwise. Every getter reads the overlay for a key in removedKeys and the delegate for any
 * other key.
 */
package com.evernote.client;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import account.BuildFlags;
import com.obnevio.login.AppGlobals;
import logging.Logger;
import io.reactivex.Scheduler;

final class PrefStore implements SharedPreferences {

    protected static final Logger log = AppGlobals.getLogger();

    /**
     * Values applied by editors, keyed by preference name; consulted only for keys in removedKeys,
     * where a missing entry means the key was removed or cleared.
     */
    private final HashMap pendingValues;
    private final SharedPreferences delegate;
    private final Scheduler scheduler;
    /**
     * Every key an applied edit touched or a clear hid; a key here is always read from
     * pendingValues, and nothing here takes a key back out.
     */
    private final HashSet removedKeys;
    private final Object lock = new Object();
    private final AccountInfo userData;

    public PrefStore(AccountInfo userData, SharedPreferences delegate, Scheduler scheduler) {
        this.userData = userData;
        this.delegate = delegate;
        this.pendingValues = new HashMap();
        this.removedKeys = new HashSet();
        this.scheduler = scheduler;
    }

    @Override
    public final synchronized boolean contains(String key) {
        // For a touched key only the overlay counts: after remove("K").apply() this is false even
        // while the stored file still has K.
        if (removedKeys.contains(key)) {
            return pendingValues.containsKey(key);
        }
        return delegate.contains(key);
    }

    @Override
    public final Editor edit() {
        return new AccountEditor();
    }

    @Override
    public final synchronized Map<String, ?> getAll() {
        // Stored values of untouched keys, overlaid with the applied edits.
        HashMap all = new HashMap(delegate.getAll());
        // Every touched key is dropped from the stored copy before the overlay is added, so
        // removed and cleared keys vanish.
        all.keySet().removeAll(removedKeys);
        all.putAll(pendingValues);
        return all;
    }

    @Override
    public final synchronized boolean getBoolean(String key, boolean fallback) {
        // Example: after putBoolean("K", true).apply(), K is in removedKeys and pendingValues
        // holds true, so true comes back before any disk write.
        if (!removedKeys.contains(key)) {
            // No pending changes, I go to delegate
            return delegate.getBoolean(key, fallback);
        }

        Object val;
        // A touched key that was removed, or that holds a value of another type, yields the
        // fallback rather than an exception.
        if (pendingValues.containsKey(key)
            && ((val = pendingValues.get(key)) instanceof Boolean)) {
            return (boolean) val;
        }

        return fallback;
    }

    @Override
    public final synchronized float getFloat(String key, float fallback) {
        if (!removedKeys.contains(key)) {
            // No pending changes, I go to delegate
            return delegate.getFloat(key, fallback);
        }

        Object val;
        if (pendingValues.containsKey(key)
            && ((val = pendingValues.get(key)) instanceof Float)) {
            return (float) val;
        }

        return fallback;
    }

    @Override
    public final synchronized int getInt(String key, int fallback) {
        if (!removedKeys.contains(key)) {
            // No pending changes, I go to delegate
            return delegate.getInt(key, fallback);
        }

        Object val;
        if (pendingValues.containsKey(key)
            && ((val = pendingValues.get(key)) instanceof Integer)) {
            return (int) val;
        }

        return fallback;
    }

    @Override
    public final synchronized long getLong(String key, long fallback) {
        if (!removedKeys.contains(key)) {
            // No pending changes, I go to delegate
            return delegate.getLong(key, fallback);
        }

        Object val;
        if (pendingValues.containsKey(key)
            && ((val = pendingValues.get(key)) instanceof Long)) {
            return (long) val;
        }

        return fallback;
    }

    @Nullable
    @Override
    public final synchronized String getString(String key, String fallback) {
        if (!removedKeys.contains(key)) {
            // No pending changes, I go to delegate
            return delegate.getString(key, fallback);
        }

        if (!pendingValues.containsKey(key)) {
            return fallback;
        }

        Object val = pendingValues.get(key);
        // A key put as a null string reads as null, not as the fallback.
        if (val == null) {
            return null;
        }
        if (val instanceof String) {
            return (String) val;
        }

        return fallback;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    @Override
    public final synchronized Set<String> getStringSet(String key, Set<String> fallback) {
        if (!removedKeys.contains(key)) {
            // No pending changes, I go to delegate
            return delegate.getStringSet(key, fallback);
        }

        if (!pendingValues.containsKey(key)) {
            return fallback;
        }

        Object val = pendingValues.get(key);
        if (val == null) {
            return null;
        }
        if (!(val instanceof Set)) {
            return fallback;
        }

        HashSet<String> set;
        try {
            // A copy is returned so callers can't change the overlay's set.
            set = new HashSet<>((Set) val);
        } catch (ClassCastException e) {
            set = null;
        }

        return (set != null) ? set : fallback;
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listeners sit on the delegate, so they hear of a change only when the delegate editor
        // writes, which for an account happens on the scheduler after apply() returns.
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    //region EDITOR
    final class AccountEditor implements Editor {

        /**
         * Guards this editor's own edits and clear flag; apply() takes it before the store's
         * monitor, and the getters take only the store's monitor.
         */
        private final Object editLock = new Object();
        /**
         * A private marker in pendingEdits meaning delete, so a removal is told apart from a null
         * string value.
         */
        private final Object removeMarker = new Object();
        /**
         * This editor's unapplied edits by key; a later put or remove of the same key replaces the
         * earlier one.
         */
        private final HashMap pendingEdits;
        private final Editor delegateEditor;
        private boolean clearRequested;

        private AccountEditor() {
            pendingEdits = new HashMap();
            delegateEditor = delegate.edit();
        }

        @Override
        public final void apply() {
            // Lock order is editLock, then the PrefStore instance.
            synchronized (editLock) {
                synchronized (PrefStore.this) {
                    // A clear empties the overlay and hides every stored key, before this editor's
                    // other pending edits are applied.
                    if (clearRequested) {
                        // Example: with {A:1, B:2} stored, edit().clear().putInt("A", 5).apply()
                        // leaves removedKeys {A, B} and pendingValues {A:5}, so B reads as absent
                        // and A as 5.
                        PrefStore.this.removedKeys.addAll(delegate.getAll().keySet());
                        PrefStore.this.pendingValues.clear();
                        clearRequested = false;
                    }
                    for (Map.Entry update : (Set<Map.Entry>) pendingEdits.entrySet()) {
                        // Marking the key as touched is what sends later reads to the overlay
                        // instead of the stale delegate.
                        PrefStore.this.removedKeys.add(update.getKey());
                        if (update.getValue() == removeMarker) {
                            PrefStore.this.pendingValues.remove(update.getKey());
                        } else {
                            PrefStore.this.pendingValues.put(update.getKey(), update.getValue());
                        }
                    }

                    // Emptied so that a second apply() on the same editor does not replay these
                    // edits.
                    pendingEdits.clear();
                }
            }

            if (!userData.hasAccount()) {

                // Without an account, the delegate editor is given its edits right away.
                delegateEditor.apply();

            } else {
                // With an account, the write runs later on the scheduler, and CommitTask drops it
                // if the account has turned invalid; meanwhile the overlay already holds the
                // values and keeps them either way.
                final Account account = userData.getAccount();
                final Editor editor = delegateEditor;
                CommitTask commitTask = new CommitTask(account, editor);
                io.reactivex.internal.operators.completable.CompletableFromRunnable fromAction =
                        new io.reactivex.internal.operators.completable.CompletableFromRunnable(commitTask);
                Scheduler taskScheduler = PrefStore.this.scheduler;
                if (taskScheduler == null) {
                    // This is reached after the overlay was updated, so reads show the edits even
                    // though nothing is written.
                    throw new NullPointerException("scheduler is null");
                }
                new io.reactivex.internal.operators.completable.CompletableSubscribeOn(fromAction, taskScheduler)
                        .subscribe(new io.reactivex.internal.observers.EmptyCompletableObserver());
            }
        }

        @Override
        public final Editor clear() {
            synchronized (editLock) {
                clearRequested = true;
                delegateEditor.clear();
                return this;
            }
        }

        @Override
        public final boolean commit() {
            // Always reports true: for an account the actual write happens later, and the
            // delegate's commit result is not passed back.
            apply();
            return true;
        }

        @Override
        public final Editor putBoolean(String key, boolean value) {
            synchronized (editLock) {
                pendingEdits.put(key, value);
                delegateEditor.putBoolean(key, value);
                return this;
            }
        }

        @Override
        public final Editor putFloat(String key, float value) {
            synchronized (editLock) {
                pendingEdits.put(key, value);
                delegateEditor.putFloat(key, value);
                return this;
            }
        }

        @Override
        public final Editor putInt(String key, int value) {
            synchronized (editLock) {
                pendingEdits.put(key, value);
                delegateEditor.putInt(key, value);
                return this;
            }
        }

        @Override
        public final Editor putLong(String key, long value) {
            synchronized (editLock) {
                pendingEdits.put(key, value);
                delegateEditor.putLong(key, value);
                return this;
            }
        }

        @Override
        public final Editor putString(String key, String value) {
            synchronized (editLock) {
                int capacity = BuildFlags.FLAG_NONE;
                pendingEdits.put(key, value);
                delegateEditor.putString(key, value);
                return this;
            }
        }

        @Override
        public final Editor putStringSet(String key, Set<String> value) {
            synchronized (editLock) {
                // A null set counts as a removal; a non-null one is copied so the caller's later
                // changes don't reach the overlay.
                pendingEdits.put(key, value == null ? removeMarker : new HashSet<String>(value));
                delegateEditor.putStringSet(key, value);
                return this;
            }
        }

        @Override
        public final Editor remove(String key) {
            synchronized (editLock) {
                // The key is marked, not dropped from the map, so apply() knows to take it out of
                // pendingValues.
                pendingEdits.put(key, removeMarker);
                delegateEditor.remove(key);
                return this;
            }
        }
    }
    //endregion
}
