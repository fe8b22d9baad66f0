package com.evernote.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evernote.Evernote;
import com.evernote.analytics.EventAnalytics;
import com.evernote.client.Account;
import com.evernote.engine.gnome.GnomeChoiceCallback;
import com.evernote.engine.gnome.GnomeEngine;
import com.evernote.engine.gnome.GnomeWebViewActivity;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.AccountSyncHelper;
import com.obnevio.login.AppGlobals;
import com.evernote.util.KeyboardHelper;

public abstract class BetterFragment<T extends BetterFragmentActivity> extends Fragment implements KeyboardHelper.KeyboardListener, AppAccountProviderPlugin.AccountChangeListener {
    private static final boolean DEBUG = false;
    protected static final Logger2 LOGGER = Logger2.getLogger(BetterFragment.class);
    protected boolean mInterestedInKeyboardEvents = false;
    protected KeyboardHelper mKeyboardHelper;
    @NonNull
    public final Handler mHandler;
    public boolean mbIsExited = false;
    public T mActivity = null;

    public abstract int getDialogId();

    protected abstract String getFragmentName();

    @Override
    public void onSoftKeyboardStateChanged(boolean z) {
    }

    /**
     * When the subclass implements Handler.Callback, its handleMessage receives this handler's
     * messages. Either way, the handler always runs on the main looper.
     */
    public BetterFragment() {
        Handler handler;
        if (this instanceof Handler.Callback) {
            handler = new Handler(Looper.getMainLooper(), (Handler.Callback) this);
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        this.mHandler = handler;
    }

    @Override
    public void onActiveAccountChanged(@NonNull Account account) {
    }

    @Deprecated
    public Dialog onCreateDialog(int i) {
        return null;
    }

    @Deprecated
    public void removeDialog(int i) {
        // The platform removeDialog is called only when the tracked dialog is not showing. The
        // better removal is then always posted as well.
        if (!this.mActivity.isDialogShowing(i)) {
            this.mActivity.removeDialog(i);
        }
        betterRemoveDialog(i);
    }

    @Deprecated
    public void showDialog(int i) {
        betterShowDialog(i);
    }

    public boolean isDialogShowing(int i) {
        return this.mActivity.isDialogShowing(i);
    }

    public void betterRemoveAllDialogs() {
        this.mActivity.betterRemoveAllDialogs();
    }

    public boolean betterHasDialogsShowing() {
        return this.mActivity.betterHasDialogsShowing();
    }

    public void betterRemoveDialog(int i) {
        if (isAttachedToActivity()) {
            this.mActivity.betterRemoveDialog(i);
        } else {
            LOGGER.warn("betterRemoveDialog - not attached to activity when removing dialog with id = " + i, null);
        }
    }

    public final void betterShowDialog(int i) {
        // -424242 marks the default (unset) argument
        betterShowDialog(i, -424242);
    }

    protected Dialog buildProgressDialog(String str, boolean z) {
        return this.mActivity.buildProgressDialog(str, z);
    }

    protected Dialog buildErrorDialog(String str, String str2, String str3, Runnable runnable) {
        return this.mActivity.buildErrorDialog(str, str2, str3, runnable);
    }

    protected Dialog buildErrorDialog(String str, String str2, String str3, boolean z) {
        return this.mActivity.buildErrorDialog(str, str2, str3, z);
    }

    public Dialog buildDialog(int i) {
        LOGGER.warn("Unknown dialog id " + i, null);
        return null;
    }

    @Nullable
    public Dialog getDialogById(int i) {
        return this.mActivity.getDialogById(i);
    }

    public Dialog buildDialog(int dialogId, int which) {
        // Checks the argument against the default marker before falling back to the one-argument
        // builder, which ignores the argument.
        BetterFragmentActivity.checkNonDefaultArg(dialogId, which, this);
        return buildDialog(dialogId);
    }

    public void finishActivity() {
        if (isAttachedToActivity()) {
            this.mActivity.finish();
        } else {
            LOGGER.warn("finishActivity - not attached to activity; aborting", null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set in both attach and activity-created, so mActivity is assigned before views are
        // built. It stays null only before attach.
        this.mActivity = (T) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        EventAnalytics.fragmentAttached(getFragmentName());
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.mActivity = (T) getActivity();
    }

    @Override
    public void onResume() {
        EventAnalytics.fragmentResumed(getFragmentName());
        // The callback is keyed by fragment name and removed in onPause, so only a resumed
        // fragment can open the choice screen. It opens only when the account passed in is this
        // fragment's account.
        GnomeEngine.getInstance().registerChoiceCallback(getFragmentName(), new GnomeChoiceCallback() {

            @Override
            public boolean onContentLoaded(Account account, String str, String str2) {
                BetterFragment.LOGGER.debug("onStart/showChoiceScreen - attempting to start a GnomeWebViewActivity. offendingAccount:" + BetterFragment.this.getAccount().getUserId() + " activeAccount:" + account.getUserId(), null);
                if (!account.equals(BetterFragment.this.getAccount())) {
                    return false;
                }
                T t = BetterFragment.this.mActivity;
                t.startActivity(GnomeWebViewActivity.createHtmlContentIntent(t, account, str, str2));
                return true;
            }
        });
        super.onResume();
    }

    @Override
    public void onCreate(Bundle bundle) {
        EventAnalytics.fragmentCreated(getFragmentName(), bundle);
        super.onCreate(bundle);
        this.mbIsExited = false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Subclasses must set the flag before onCreateView runs. The helper is released and nulled
        // again in onDestroyView.
        if (this.mInterestedInKeyboardEvents) {
            this.mKeyboardHelper = new KeyboardHelper(this.mActivity);
            this.mKeyboardHelper.addListener(this);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardHelper keyboardHelper = this.mKeyboardHelper;
        if (keyboardHelper != null) {
            keyboardHelper.removeListener(this);
            this.mKeyboardHelper.release();
            this.mKeyboardHelper = null;
        }
    }

    @Override
    public void onDestroy() {
        EventAnalytics.fragmentDestroyed(getFragmentName());
        // Removes only this fragment's dialogs, the ones grouped under getDialogId, leaving other
        // dialogs of the activity alone.
        this.mActivity.betterRemoveAllDialogs(getDialogId());
        this.mbIsExited = true;
        super.onDestroy();
        Evernote.watchObject(this.mActivity, this);
    }

    @Override
    public void onStart() {
        EventAnalytics.fragmentStarted(getFragmentName());
        super.onStart();
        AccountSyncHelper.getInstance().updateAccount(getAccount());
    }

    @Override
    public void onStop() {
        EventAnalytics.fragmentStopped(getFragmentName());
        super.onStop();
        AccountSyncHelper.getInstance().updateAccount(getAccount());
    }

    public void onPrepareDialog(int i, Dialog dialog) {
    }

    public boolean isAttachedToActivity() {
        // All four conditions must hold. After onDestroy, mbIsExited makes every dialog call only
        // log a warning.
        return !isRemoving() && getActivity() != null && !this.mbIsExited && this.mActivity != null;
    }

    @NonNull
    public final Account getAccount() {
        T t = this.mActivity;
        if (t != null) {
            return t.getAccount();
        }
        Account k = AppGlobals.accountManager().getAccountFromBundle(getArguments());
        if (k == null) {
            k = AppGlobals.accountManager().getActiveAccount();
        }
        return k;
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {
        EventAnalytics.fragmentStartedActivity(getFragmentName(), intent);
        super.startActivityForResult(intent, i);
    }

    @Override
    public void onPause() {
        EventAnalytics.fragmentPaused(getFragmentName());
        GnomeEngine.getInstance().unregisterChoiceCallback(getFragmentName());
        super.onPause();
    }

    @Override
    public void onDetach() {
        EventAnalytics.fragmentDetached(getFragmentName());
        super.onDetach();
    }

    public final void betterShowDialog(int dialogId, int which) {
        if (isAttachedToActivity()) {
            this.mActivity.betterShowDialog(dialogId, which);
            return;
        }
        LOGGER.warn("betterShowDialog - not attached to activity when showing dialog with id = " + dialogId, null);
    }

    @Override
    public void startActivity(Intent intent) {
        EventAnalytics.fragmentStartedActivity(getFragmentName(), intent);
        super.startActivity(intent);
    }
}
