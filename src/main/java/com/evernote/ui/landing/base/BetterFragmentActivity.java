/*
 * Base activity that shows numbered dialogs, queues dialog fragments until the screen is started,
 * and tracks keyboard and action-mode state for the screens built on it. betterShowDialog and
 * betterRemoveDialog post messages to mParentHandler, which runs on the main thread. To show a
 * dialog it asks attached BetterFragments, then buildDialog(int), then onCreateDialog, and records
 * the result in mDialogsShowing under its id. showDialogFragment calls made outside the
 * onStart–onStop window (or after state is saved) go into mRunWhenVisibleMessages, and the next
 * onStart shows them. The error-dialog builders attach the package's listeners, which dismiss the
 * dialog and may run a callback.
 */
package com.evernote.ui.landing.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.DragEvent;
import android.view.View;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evernote.client.Account;
import com.evernote.client.AccountIntentUtil;
import com.evernote.ui.EvernoteDialogFragment;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import logging.Logger;

import account.KeyboardVisibilityDetector;

public class BetterFragmentActivity extends AppCompatActivity implements KeyboardVisibilityDetector.KeyboardStateListener {
    private static final boolean DEBUG = false;
    /**
     * Value passed as the dialog argument when the caller gives none; checkNonDefaultArg stays
     * silent only for this exact value.
     */
    public static final int DEFAULT_DIALOG_ARG = -424242;
    /**
     * Used when a caller passes a null tag; internalShowDialog compares against the same literal
     * and skips its duplicate-tag check for it.
     */
    private static final String DEFAULT_TAG_DIALOG_FRAGMENT = "no_tag";
    /**
     * Bundle key onCreate reads the queued messages from; the same literal is used there.
     */
    private static final String KEY_MESSAGE_LIST = "messageList";
    public static final Logger LOGGER = AppGlobals.getLogger();
    /**
     * These message codes match the literals 1 and 2 that betterShowDialog, betterRemoveDialog and
     * the mParentHandler handler use.
     */
    private static final int MSG_REMOVE_DIALOG = 2;
    private static final int MSG_SHOW_DIALOG = 1;
    /**
     * The what code for a queued PendingDialog; onStart acts only on messages with this code.
     */
    private static final int SHOW_DIALOG_FRAGMENT = 634;
    /**
     * Static, so one main-thread handler serves every instance; refreshActionBarInternal uses it
     * to move work off background threads.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    public Integer mCurrentDialog;
    /**
     * Dialogs shown through mParentHandler, keyed by dialog id, so there is at most one entry per
     * id; it should only be touched on the main thread.
     */
    protected HashMap<Integer, Dialog> mDialogsShowing;
    protected boolean mInvokedFromThirdParty;
    protected boolean mIsKeyboardVisible;
    protected KeyboardVisibilityDetector mKeyboardHelper;
    protected Handler mParentHandler;
    /** Posts work to the main thread for the screen's own delayed actions. */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Dialog fragments waiting for onStart, in the order requested; showDialogFragment adds to it
     * while mVisible is false.
     */
    private List<Message> mRunWhenVisibleMessages = new ArrayList<>();
    public boolean mShouldShowDialog;
    /**
     * True from onStart until onSaveInstanceState or onStop; while false, dialog fragments are
     * queued rather than committed, because committing a transaction after state is saved throws
     * IllegalStateException.
     */
    protected boolean mVisible;
    public String msDialogMessage;
    /**
     * Once true, mParentHandler drops every show and remove message.
     */
    protected boolean mbIsExited = false;

    /** Colours the status bar white; a screen with its own colour overrides this. */
    public void setStatusBarColor() {
        com.evernote.util.MenuUtils.setStatusColor(this, getResources().getColor(R.color.white));
    }

    /** Colours the status bar light grey. */
    public void setStatusBarGrayBg() {
        com.evernote.util.MenuUtils.setStatusColor(this, getResources().getColor(R.color.yxcommon_day_fcfcfc));
    }

    /** A dialog fragment queued until the activity becomes visible. */
    private static final class PendingDialog {
        public DialogFragment fragment;
        public String tag;

        public PendingDialog(DialogFragment dialogFragment, String tag) {
            this.fragment = dialogFragment;
            this.tag = tag;
        }
    }

    /**
     * Only logs; the argument is still dropped. Example: checkNonDefaultArg(5, 0, this) warns and
     * names this class and dialog #5, but checkNonDefaultArg(5, -424242, this) logs nothing.
     */
    public static void checkNonDefaultArg(int dialogId, int arg, Object owner) {
        if (arg != DEFAULT_DIALOG_ARG) {
            LOGGER.warn(new StringBuilder("Ignoring non-default argument. You should implement buildDialog(int, int) in ").append(owner.getClass().getSimpleName()).append(" for dialog #").append(dialogId).toString());
        }
    }

    @Nullable
    public static FragmentManager getChildFragmentManagerSafe(@Nullable Fragment fragment) {
        if (fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()) {
            return null;
        }
        try {
            return fragment.getChildFragmentManager();
        } catch (Exception e10) {
            LOGGER.error("Error while getting child fragment manager", e10);
            return null;
        }
    }

    /**
     * Skips the show when a fragment with the same real tag already exists;
     * executePendingTransactions commits at once so the next lookup sees it. Example: two queued
     * dialogs tagged "x" drained in one onStart show only the first.
     */
    private void internalShowDialog(DialogFragment dialogFragment, String tag) {
        if (tag == null || "no_tag".equals(tag) || getSupportFragmentManager().findFragmentByTag(tag) == null) {
            dialogFragment.show(getSupportFragmentManager(), tag);
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void setKeyboardListener() {
        // Creates the detector at most once, so repeat calls don't register this listener twice.
        if (this.mKeyboardHelper != null) {
            return;
        }
        KeyboardVisibilityDetector keyboardVisibilityDetector = new KeyboardVisibilityDetector(this);
        this.mKeyboardHelper = keyboardVisibilityDetector;
        keyboardVisibilityDetector.addListener(this);
    }

    public boolean betterHasDialogsShowing() {
        // Off the UI thread it logs an error with a stack trace but still scans the map.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            LOGGER.error("betterHasDialogsShowing", new Exception("betterHasDialogsShowing: Must be called from UI Thread"));
        }
        Iterator<Dialog> it = this.mDialogsShowing.values().iterator();
        while (it.hasNext()) {
            Dialog next = it.next();
            // Entries whose dialog was already dismissed count as not showing.
            if (next != null && next.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @UiThread
    public void betterRemoveAllDialogs() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            LOGGER.error("betterRemoveAllDialogs: Must be called from UI Thread");
        }
        Iterator<Dialog> it = this.mDialogsShowing.values().iterator();
        while (it.hasNext()) {
            Dialog next = it.next();
            if (next != null && next.isShowing()) {
                next.dismiss();
            }
        }
        // Clearing also drops entries whose dialogs were already dismissed.
        this.mDialogsShowing.clear();
    }

    /** Dismisses and forgets the dialogs shown whose ids fall in the category (see ErrorReporter.isInCategory). */
    @UiThread
    public void betterRemoveAllDialogs(int category) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            LOGGER.error("betterRemoveAllDialogs: Must be called from UI Thread");
        }
        // Ids are collected first, because removing from a HashMap while iterating its keySet
        // throws ConcurrentModificationException.
        List<Integer> toRemove = new ArrayList<>();
        for (Integer dialogId : this.mDialogsShowing.keySet()) {
            if (com.evernote.common.ErrorReporter.isInCategory(dialogId, category)) {
                toRemove.add(dialogId);
            }
        }
        for (Integer dialogId : toRemove) {
            // Entries leave the map whether or not their dialog is still showing.
            Dialog dialog = this.mDialogsShowing.remove(dialogId);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void betterRemoveDialog(int dialogId) {
        // Posting makes the call usable from any thread; removal happens later on the main thread,
        // after any show message sent earlier. arg2 is not read.
        this.mParentHandler.sendMessage(this.mParentHandler.obtainMessage(2, dialogId, -1));
    }

    public final void betterShowDialog(int dialogId) {
        betterShowDialog(dialogId, DEFAULT_DIALOG_ARG);
    }

    /**
     * Sends what 1, arg1 dialogId and arg2 which. Example: betterShowDialog(7) sends (1, 7,
     * -424242), and the handler later calls buildDialog(7, -424242).
     */
    public final void betterShowDialog(int dialogId, int which) {
        this.mParentHandler.sendMessage(this.mParentHandler.obtainMessage(1, dialogId, which));
    }

    /**
     * Last hook in buildDialog(int, int), reached only after no fragment built the dialog; returns
     * null here.
     */
    public Dialog buildDialog(int dialogId) {
        return null;
    }

    /**
     * With finishOnCancel, the callback finishes the activity on a button press and also on
     * cancel, since the delegate passes runOnCancel true.
     */
    public Dialog buildErrorDialog(String title, String message, String buttonText, boolean finishOnCancel) {
        return buildErrorDialog(title, message, buttonText, finishOnCancel ? new Runnable() {
            @Override
            public final void run() {
                BetterFragmentActivity.this.finish();
            }
        } : null);
    }

    /**
     * The positive button (-1, DialogInterface.BUTTON_POSITIVE) and cancel only dismiss; the
     * neutral button (-3, BUTTON_NEUTRAL) dismisses and then runs runnable. isTwoFactor goes to
     * the dismiss listeners.
     */
    public Dialog buildErrorNeutralActionDialog(String title, String message, String positiveButtonText, String neutralButtonText, Runnable runnable) {
        boolean isTwoFactor;
        ENAlertDialogBuilder eNAlertDialogBuilder = new ENAlertDialogBuilder(this);
        // A null or empty title leaves the dialog untitled and isTwoFactor false.
        if (TextUtils.isEmpty(title)) {
            isTwoFactor = false;
        } else {
            eNAlertDialogBuilder.setTitle(title);
            isTwoFactor = title.equals(getString(R.string.mobile_used_twofactor_title));
        }
        eNAlertDialogBuilder.setMessage(message);
        AlertDialog create = eNAlertDialogBuilder.create();
        create.setButton(-1, positiveButtonText, new DismissOnClickListener(create, isTwoFactor));
        create.setOnCancelListener(new DismissOnCancelListener(create, isTwoFactor));
        create.setButton(-3, neutralButtonText, new NeutralActionClickListener(create, runnable));
        return create;
    }

    /**
     * Shows an indeterminate spinner. Cancelling it finishes the whole activity, which a user can
     * do only when cancelable is true.
     */
    public Dialog buildProgressDialog(String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                BetterFragmentActivity.this.finish();
            }
        });
        return progressDialog;
    }

    public BetterFragment createFragment() {
        return null;
    }

    @NonNull
    public final Account getAccount() {
        return AppGlobals.getAccountManager().getAccount();
    }

    /**
     * False both for an id never shown and for a recorded dialog already dismissed.
     */
    public boolean isDialogShowing(int dialogId) {
        Dialog dialog = this.mDialogsShowing.get(Integer.valueOf(dialogId));
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public boolean isSoftKeyboardVisible() {
        return this.mIsKeyboardVisible;
    }

    public void onActionBarHomeIconClicked() {
        onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle, @Nullable PersistableBundle persistableBundle) {
        // Only this two-argument overload restores the queue; if it is not called, the queue
        // starts empty.
        super.onCreate(bundle, persistableBundle);
        if (bundle != null) {
            this.mRunWhenVisibleMessages = bundle.getParcelableArrayList("messageList");
        }
        // getParcelableArrayList returns null when the key is absent, so this restores an empty
        // queue.
        if (this.mRunWhenVisibleMessages == null) {
            this.mRunWhenVisibleMessages = new ArrayList();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Cleared before saving, so showDialogFragment calls after this point are queued until the
        // next onStart.
        this.mVisible = false;
        super.onSaveInstanceState(bundle);
    }

    @Override
    public boolean onSoftKeyboardStateChanged(boolean shown) {
        // Keeps the latest state reported by the keyboard detector for isSoftKeyboardVisible.
        this.mIsKeyboardVisible = shown;
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set before draining, so fragments shown by the drained dialogs themselves are not queued
        // again.
        this.mVisible = true;
        List<Message> list = this.mRunWhenVisibleMessages;
        if (list != null && !list.isEmpty()) {
            for (Message message : this.mRunWhenVisibleMessages) {
                if (message.what == SHOW_DIALOG_FRAGMENT) {
                    PendingDialog pendingDialog = (PendingDialog) message.obj;
                    internalShowDialog(pendingDialog.fragment, pendingDialog.tag);
                }
            }
            // Cleared after the loop: messages with other what codes are discarded unshown.
            this.mRunWhenVisibleMessages.clear();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mVisible = false;
    }

    /** Between onStart and onStop. */
    public boolean isActivityStarted() {
        return mVisible;
    }

    protected void refreshActionBarInternal(boolean recreateCustomView) {
        // On the main looper the refresh runs now. Elsewhere a warning is logged and the refresh
        // is posted to sHandler, so invalidateOptionsMenu always runs on the main thread, later on
        // that path.
        if (Looper.getMainLooper() == Looper.myLooper() && Looper.myLooper() != null) {
            refreshActionBarInternalImpl();
            return;
        }
        LOGGER.warn("refreshActionBarInternal - called on a background thread!");
        // recreateCustomView is not used on this path.
        sHandler.post(new Runnable() {
            @Override
            public final void run() {
                BetterFragmentActivity.this.refreshActionBarInternalImpl();
            }
        });
    }

    protected void refreshActionBarInternalImpl() {
        invalidateOptionsMenu();
    }

    public void refreshToolbar() {
        refreshToolbar(false);
    }

    protected void removeDialogInternal(int dialogId) {
        // An unknown id does nothing; a known id is dismissed if showing and removed either way.
        Dialog dialog = this.mDialogsShowing.get(Integer.valueOf(dialogId));
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            this.mDialogsShowing.remove(Integer.valueOf(dialogId));
        }
    }

    public synchronized void setAccount(@NonNull Account account, boolean reload) {
        Intent intent = getIntent();
        // The account manager result is ignored and reload has no effect; only the intent is updated.
        AppGlobals.getAccountManager();
        AccountIntentUtil.putAccount(intent, account);
    }

    public void showDialogFragment(EvernoteDialogFragment evernoteDialogFragment) {
        // getClass() throws NullPointerException for a null fragment before anything is shown or
        // queued.
        evernoteDialogFragment.getClass();
        // A null tag becomes the default tag, so these dialogs skip the duplicate-tag check.
        showDialogFragment(evernoteDialogFragment, null);
    }

    protected void refreshToolbar(boolean recreateCustomView) {
        refreshActionBarInternal(recreateCustomView);
    }

    /** Searches the fragments, including nested child fragments, for one that builds the dialog. */
    protected Dialog buildDialog(int dialogId, int which, FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return null;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            // Depth first: each fragment is asked, then its children, before its next sibling; the
            // first non-null dialog wins. Example: fragments [A, B] with A holding child C are
            // asked A, C, B.
            for (Fragment fragment : fragments) {
                if (fragment instanceof BetterFragment) {
                    BetterFragment betterFragment = (BetterFragment) fragment;
                    if (betterFragment.isAttachedToActivity()) {
                        Dialog created = betterFragment.createDialog(dialogId, which);
                        if (created != null) {
                            return created;
                        }
                    }
                }
                // Children are searched even when the parent is not attached, but
                // getChildFragmentManagerSafe returns null for fragments that are not added.
                if (fragment != null) {
                    Dialog dialog = buildDialog(dialogId, which, getChildFragmentManagerSafe(fragment));
                    if (dialog != null) {
                        return dialog;
                    }
                }
            }
        }
        return null;
    }

    public Dialog buildDialog(int dialogId, int which) {
        // Fragments get the first chance. Only if none builds the dialog does the activity warn
        // about a non-default `which` and fall back to buildDialog(int).
        Dialog buildDialog = buildDialog(dialogId, which, getSupportFragmentManager());
        if (buildDialog != null) {
            return buildDialog;
        }
        checkNonDefaultArg(dialogId, which, this);
        return buildDialog(dialogId);
    }

    public Dialog buildErrorDialog(String title, String message, String buttonText, Runnable runnable) {
        return buildErrorDialog(title, message, buttonText, runnable, true);
    }

    public void showDialogFragment(DialogFragment dialogFragment, String tag) {
        if (tag == null) {
            tag = DEFAULT_TAG_DIALOG_FRAGMENT;
        }
        // Example: a request while stopped with tag null is queued as "no_tag" and shown by the
        // next onStart.
        if (this.mVisible) {
            internalShowDialog(dialogFragment, tag);
            return;
        }
        Message message = new Message();
        message.obj = new PendingDialog(dialogFragment, tag);
        message.what = SHOW_DIALOG_FRAGMENT;
        List<Message> list = this.mRunWhenVisibleMessages;
        // The queue is created with the activity and onCreate never leaves it null, so this check
        // is only a guard.
        if (list != null) {
            list.add(message);
        }
    }

    /**
     * The button always dismisses and then runs runnable if it is non-null; cancelling runs it
     * only when runOnCancel is true.
     */
    public Dialog buildErrorDialog(String title, String message, String buttonText, Runnable runnable, boolean runOnCancel) {
        ENAlertDialogBuilder eNAlertDialogBuilder = new ENAlertDialogBuilder(this);
        if (!TextUtils.isEmpty(title)) {
            eNAlertDialogBuilder.setTitle(title);
        }
        eNAlertDialogBuilder.setMessage(message);
        AlertDialog create = eNAlertDialogBuilder.create();
        create.setButton(-1, buttonText, new DismissAndRunClickListener(create, runnable));
        create.setOnCancelListener(new DismissAndRunCancelListener(create, runnable, runOnCancel));
        return create;
    }

    /**
     * A drop on this screen; true when it was taken. Screens that take drops override it.
     */
    protected boolean handleDragDrop(View view, DragEvent event) {
        return false;
    }

    /** A drag entered this screen; true when the screen wants the drop. */
    protected boolean handleDragEntered(View view, DragEvent event) {
        return false;
    }

    /** The text the action bar shows as this screen's title; null keeps the activity's title. */
    public String getTitleText() {
        return null;
    }

    /** A view the action bar shows in place of the title text; null for none. */
    @Deprecated
    public View getTitleCustomView() {
        return null;
    }

    /** A view shown in place of the toolbar's home icon; none by default. */
    @Deprecated
    public View getHomeCustomView() {
        return null;
    }

    /** The action mode on screen, or null. */
    public ActionMode actionMode;

    /**
     * Recording the mode lets dismissActionMode and setActionModeTitle reach it.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        actionMode = mode;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        actionMode = null;
    }

    /** Records the action mode a screen started (null once it ended). */
    public void setActionMode(ActionMode mode) {
        actionMode = mode;
    }

    public boolean isActionModeStarted() {
        return actionMode != null;
    }

    public void dismissActionMode() {
        // With no mode recorded this does nothing; otherwise it finishes the mode and forgets it.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    public void setActionModeTitle(String title) {
        if (actionMode != null) {
            actionMode.setTitle(title);
        }
    }

    public BetterFragmentActivity() {
        this.mCurrentDialog = null;
        this.mDialogsShowing = new HashMap<>();
        this.msDialogMessage = null;
        this.mShouldShowDialog = false;
        this.mInvokedFromThirdParty = false;
        // Shows (what == 1) or removes (what == 2) the dialog with id arg1 on the main thread.
        this.mParentHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message message) {
                BetterFragmentActivity betterFragmentActivity = BetterFragmentActivity.this;
                // Messages that arrive once the activity is finishing or exited are dropped, so no
                // dialog appears on a closing screen.
                if (!betterFragmentActivity.mbIsExited && !betterFragmentActivity.isFinishing()) {
                    int what = message.what;
                    if (what != 1) {
                        if (what == 2) {
                            BetterFragmentActivity.this.removeDialogInternal(message.arg1);
                        }
                    } else {
                        // A showing dialog with the same id is dismissed and removed before
                        // rebuilding, so showing an id again replaces the dialog rather than
                        // stacking another.
                        Dialog dialog2 = BetterFragmentActivity.this.mDialogsShowing.get(Integer.valueOf(message.arg1));
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.dismiss();
                            BetterFragmentActivity.this.mDialogsShowing.remove(Integer.valueOf(message.arg1));
                        }
                        Dialog buildDialog = BetterFragmentActivity.this.buildDialog(message.arg1, message.arg2);
                        if (buildDialog == null) {
                            // onCreateDialog is the platform Activity hook and the last fallback
                            // after buildDialog(int, int).
                            buildDialog = BetterFragmentActivity.this.onCreateDialog(message.arg1);
                        }
                        // If nothing builds a dialog, nothing is shown and the map is left as it
                        // was.
                        if (buildDialog != null) {
                            buildDialog.show();
                            BetterFragmentActivity.this.mDialogsShowing.put(Integer.valueOf(message.arg1), buildDialog);
                        }
                    }
                }
            }
        };
        this.mIsKeyboardVisible = false;
        this.mVisible = false;
    }
}
