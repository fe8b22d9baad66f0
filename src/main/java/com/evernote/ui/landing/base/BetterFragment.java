package com.evernote.ui.landing.base;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evernote.client.Account;
import com.obnevio.login.AppGlobals;

import logging.Logger;

/**
 * Fragment base that keeps a typed reference to its activity and guards dialog calls against
 * detachment.
 */
public abstract class BetterFragment<T extends BetterFragmentActivity> extends Fragment {

    protected static final Logger LOG = com.obnevio.login.AppGlobals.getLogger();

    /**
     * Null until set by the owner; read it only through the attachment check when possible.
     */
    public T activity = null;

    public boolean detached = false;

    /** Runs on the main looper; a subclass that is a Handler.Callback gets its messages. */
    @NonNull
    public final Handler mHandler = this instanceof Handler.Callback
            ? new Handler(Looper.getMainLooper(), (Handler.Callback) this) : new Handler(Looper.getMainLooper());

    /** The host activity under the name the older screens use. */
    public final T getMActivity() {
        return activity;
    }

    /** True once the fragment is destroyed, under the name the older screens use. */
    public final boolean getMbIsExited() {
        return detached;
    }

    public final T getHostActivity() {
        return activity;
    }

    /** First id of this fragment's block of dialog ids; 0 when it shows none of its own. */
    public int getDialogId() {
        return 0;
    }

    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    public final void betterShowDialog(int id) {
        showDialogSafely(id, BetterFragmentActivity.DEFAULT_DIALOG_ARG);
    }

    public final void betterShowDialog(int id, int arg) {
        showDialogSafely(id, arg);
    }

    public final void betterRemoveDialog(int id) {
        removeDialogSafely(id);
    }

    @Deprecated
    public void showDialog(int id) {
        betterShowDialog(id);
    }

    /** The platform's copy is dropped only while the dialog is not showing. */
    @Deprecated
    public void removeDialog(int id) {
        if (isAttachedToActivity() && !activity.isDialogShowing(id)) {
            activity.removeDialog(id);
        }
        betterRemoveDialog(id);
    }

    public Dialog buildDialog(int id) {
        return createUnknownDialog(id);
    }

    public void finishActivity() {
        if (isAttachedToActivity()) {
            activity.finish();
        } else {
            LOG.warn("finishActivity - not attached to activity; aborting");
        }
    }

    /**
     * Removes the dialog if this fragment is still attached to its activity.
     *
     * @param id the ID of the dialog to remove
     */
    public final void removeDialogSafely(int id) {
        if (isAttachedToActivity()) {
            activity.betterRemoveDialog(id);
        } else {
            LOG.warn("betterRemoveDialog - not attached to activity when removing dialog with id = " + id);
        }
    }

    /**
     * Shows the dialog if this fragment is still attached to its activity.
     *
     * @param id the ID of the dialog to show
     * @param flag extra argument passed on to the activity
     */
    public final void showDialogSafely(int id, int flag) {
        if (isAttachedToActivity()) {
            activity.betterShowDialog(id, flag);
        } else {
            LOG.warn("betterShowDialog - not attached to activity when showing dialog with id = " + id);
        }
    }

    public void betterRemoveAllDialogs() {
        if (isAttachedToActivity()) {
            activity.betterRemoveAllDialogs();
        }
    }

    public final Dialog createUnknownDialog(int id) {
        LOG.warn("Unknown dialog id " + id);
        return null;
    }

    /**
     * Default for ids a subclass does not handle: checks the argument, logs and returns null.
     */
    public Dialog createDialog(int id, int arg1) {
        BetterFragmentActivity.checkNonDefaultArg(id, arg1, this);
        return buildDialog(id);
    }

    /** The layout the fragment shows; 0 when it inflates its view itself in onCreateView. */
    public int getLayoutId() {
        return 0;
    }
    @NonNull
    public final Account getAccount() {
        BetterFragmentActivity activity = this.activity;
        if (activity != null) {
            return this.activity.getAccount();
        } else {
            Account account = AppGlobals.getAccountManager().getAccountFromArguments(getArguments());
            return account == null ? AppGlobals.getAccountManager().getDefaultAccount() : account;
        }
    }

    public boolean isAttachedToActivity() {
        // All four must hold: not being removed, having a host, the detached flag cleared and the
        // field set.
        return !isRemoving() && getActivity() != null && !this.detached && this.activity != null;
    }
}
