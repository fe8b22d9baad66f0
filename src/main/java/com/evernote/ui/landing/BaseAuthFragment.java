/*
 * Abstract base for the landing and auth steps: it keeps a hostReady flag, set in onCreateDialog
 * or setHostReady, that makes onResume register the fragment with the LandingHost and
 * onDestroyView clear it again. A keyboard visibility detector is created lazily in onCreateView
 * and released in onDestroyView. Helpers route dialogs, credential submission and service
 * validation through the host activity, and the remaining hooks are empty defaults for subclasses
 * to override.
 */
package com.evernote.ui.landing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import account.KeyboardVisibilityDetector;
import app.auth.BootstrapInfo;
import app.login.BootstrapManager;
import com.evernote.client.AccountInfo;
import com.evernote.ui.Action;
import com.evernote.ui.EnDialogFragment;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.login.AppGlobals;
import logging.Logger;

/**
 * Base Auth Fragment for basic use
 * Provide some general method for fragment
 * 1. {@link #onDialogDismissed()}
 * 2. {@link #onCreateDialog(Bundle)}
 * 3. {@link #onMessage(String)}
 * 4. {@link #refreshSso()}
 * 5. {@link #onBootstrapInfoReceived(BootstrapInfo)}
 */
public abstract class BaseAuthFragment<T extends BetterFragmentActivity & LandingHost>
        extends EnDialogFragment<T>
        implements Action, KeyboardVisibilityDetector.KeyboardStateListener {
    /**
     * True from the end of onResume until onPause.
     */
    protected boolean resumed = false;
    /**
     * Set by onCreateDialog or setHostReady and never reset here; once true, onResume and
     * onDestroyView report this fragment to the host.
     */
    private boolean hostReady = false;
    /**
     * One detector per view lifetime: created only when null in onCreateView, released and nulled
     * in onDestroyView.
     */
    protected KeyboardVisibilityDetector helper;

    protected static final Logger log = AppGlobals.getLogger();

    /**
     * Guards initialized; onCreate resets it while holding this lock.
     */
    protected final Object lock = new Object();

    protected boolean fullScreen;
    protected boolean initialized = false;

    /**
     * Get current fragment status
     */
    public final boolean getCurrentFragment() {
        // Returns the hostReady flag, not a fragment: true once onCreateDialog or setHostReady has
        // run.
        return hostReady;
    }

    /**
     * Both dialog helpers hand the id to the host activity and do nothing while mActivity is null.
     */
    protected final void removeDialogById(int id) {
        if (mActivity != null) {
            mActivity.removeDialog(id);
        }
    }

    protected Dialog createDialog(int id) {
        // do nothing
        return null;
    }

    /**
     * With an active account, passes its username and email to the host; otherwise asks the host
     * to check the account, passing "RESET_FRAGMENT_TAG".
     */
    protected final void finishActivity() {
        if (AppGlobals.getAccountManager().hasActiveAccount()) {
            AccountInfo account = AppGlobals.getAccountManager().getAccount().getUser();
            ((LandingHost) mActivity).submitCredentials(account.getUsername(), account.getEmail());
        } else {
            ((LandingHost) mActivity).checkAccountExists("RESET_FRAGMENT_TAG");
        }
    }

    /** The id of the dialog this step builds for its host; 0 when it builds none. */
    public int getDialogId() {
        return 0;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setHostReady() {
        this.hostReady = true;
    }

    protected final void showDialogById(int id) {
        if (this.mActivity != null)
            mActivity.showDialog(id);
    }

    protected final void openServiceDialog(String str) {
        String serviceHost;
        if (AppGlobals.getAccountManager().hasActiveAccount()) {
            serviceHost = AppGlobals.getAccountManager().getAccount().getUser().getBootstrapServiceUrl();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("https://");
            // Needs a selected bootstrap profile with settings whenever no account is active.
            sb.append(BootstrapManager.getInstance().getSelectedBootstrapProfile().getSettings().getServiceHost());
            serviceHost = sb.toString();
        }
        ((LandingHost) mActivity).validateCredentials(serviceHost, str);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Every creation, including a restore, starts with initialized false.
        synchronized (lock) {
            this.initialized = false;
        }
    }

    public Dialog createDialogById(int id) {
        // do nothing
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        // Marked before the dialog is built, so later onResume calls register this fragment with
        // the host.
        this.hostReady = true;
        Dialog dialog = super.onCreateDialog(savedInstance);
        // For the full-screen case the dialog gets no title (feature 1 is FEATURE_NO_TITLE), an
        // empty RelativeLayout as content, a white background (-1 is 0xFFFFFFFF) and a
        // match-parent window.
        if (isLoggedIn()) {
            RelativeLayout relativeLayout = new RelativeLayout(mActivity);
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            dialog.requestWindowFeature(1);
            dialog.setContentView(relativeLayout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
            dialog.getWindow().setLayout(-1, -1);
        }
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (this.helper == null) {
            this.helper = new KeyboardVisibilityDetector(this.mActivity);
            this.helper.addListener(this);
        }
        return (super.onCreateView(layoutInflater, viewGroup, bundle));
    }

    @Override
    public final void onDestroyView() {
        // Clears the host's current fragment only if onResume could have set it.
        if (this.hostReady) {
            ((LandingHost) this.mActivity).showFragment(null);
        }
        // The listener is removed before detach, and the reference is dropped so that the next
        // onCreateView builds a fresh detector.
        KeyboardVisibilityDetector keyboardVisibilityDetector = this.helper;
        if (keyboardVisibilityDetector != null) {
            keyboardVisibilityDetector.removeListener(this);
            this.helper.detach();
            this.helper = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onPause() {
        this.resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers with the host on every resume once hostReady is set.
        if (this.hostReady) {
            ((LandingHost) this.mActivity).showFragment(this);
        }
        this.resumed = true;
    }

    @Override
    public boolean onSoftKeyboardStateChanged(boolean z) {
        return false;
    }

    @Override
    public final int show(FragmentTransaction fragmentTransaction, String str) {
        try {
            return super.show(fragmentTransaction, str);
        } catch (Exception e) {
            log.error("show()::error=", e);
            return -1;
        }
    }

    public void onMessage(String message) {

    }

    protected boolean isLoggedIn() {
        // True only for MobileResetVerifyFragment and its subclasses; this choice selects the
        // full-screen branch in onCreateDialog.
        return this instanceof MobileResetVerifyFragment;
    }

    public abstract int getLoginLayoutId();

    public String getTitleText(Context context) {
        return null;
    }

    public void refreshSso() {
        // do nothing
    }

    public void onBootstrapInfoReceived(BootstrapInfo bootstrapInfo) {
        // do nothing
    }
}
