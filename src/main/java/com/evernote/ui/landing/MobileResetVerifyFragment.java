/*
 * Shows the forgot-password verification dialog and turns a sign-up result intent into a toast or
 * an error dialog. handleSignUpIntent reads a status code from the intent extras and either
 * dismisses the fragment or sets the activity's message and dialog id. It shows that dialog at
 * once when resumed and flags it for later otherwise. createDialogById builds the progress and
 * error dialogs for those ids. onResume and onDestroy register and clear this fragment as the
 * host's shown fragment.
 */
package com.evernote.ui.landing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import account.ActivityUiHelper;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

public class MobileResetVerifyFragment<T extends BetterFragmentActivity & LandingHost & LandingUiHost & LandingNavigator> extends BaseAuthFragment<T> implements SignUpIntentHandler, View.OnClickListener {

    protected ViewGroup mRootView;

    @Override
    public final int getLoginLayoutId() {
        return 0;
    }

    @Override
    public final boolean handleSignUpIntent(Intent intent) {

        final Bundle extras = intent.getExtras();
        // A missing status reads as 0 and falls into the default branch.
        switch (extras.getInt("status", 0)) {
            case 1:
                // After the success toast, the fragment dismisses itself only if it is still
                // attached and the activity isn't finishing. dismissAllowingStateLoss does not
                // fail when state is already saved, and any exception is logged instead of thrown.
                synchronized (this) {
                    try {
                        ToastUtils.a(R.string.password_reset_success, 1);
                        if (!this.isDetached() && !this.mActivity.isFinishing()) {
                            this.dismissAllowingStateLoss();
                        }
                    } catch (Exception ex) {
                        log.error("Could not dismiss dialog", ex);
                    }
                }
                break;

            case 3:
                final String error2 = extras.getString("error");
                mActivity.msDialogMessage = error2;
                mActivity.mCurrentDialog = 1652;
                // When not resumed, the dialog id and message stay on the activity and
                // mShouldShowDialog marks them for later display.
                if (resumed) {
                    mActivity.betterShowDialog(1652);
                } else {
                    mActivity.mShouldShowDialog = true;
                }
                break;

            default:
                // With multiple profiles the error uses dialog 1653, for which createDialogById
                // here returns null. Otherwise it falls back to the same 1652 error dialog as
                // status 3.
                if (LoginFragment.hasMultipleProfiles()) {
                    mActivity.mCurrentDialog = 1653;
                    mActivity.msDialogMessage = extras.getString("error");
                    if (resumed) {
                        mActivity.betterShowDialog(1653);
                    } else {
                        mActivity.mShouldShowDialog = true;
                    }
                } else {
                    final String error3 = extras.getString("error");
                    mActivity.msDialogMessage = error3;
                    mActivity.mCurrentDialog = 1652;
                    if (resumed) {
                        mActivity.betterShowDialog(1652);
                    } else {
                        mActivity.mShouldShowDialog = true;
                    }
                }
                break;
        }

        // Always reports the intent as handled, whatever the status.
        return true;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, so a later onCreateView returns the same
        // hierarchy and sets its listeners again.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.landing_mobile_reset_verify_fragment, container, false);
        }

        Toolbar toolbar = mRootView.findViewById(R.id.toolbar);
        ActivityUiHelper.setupToolbarTitle(mActivity, toolbar, mActivity.getString(R.string.forgot_password),
                new ResetVerifyDismissListener(this));


        mRootView.findViewById(R.id.landing_generate_captcha).setOnClickListener(this);

        getDialog().setTitle(R.string.forgot_password_q);
        return mRootView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public final Dialog createDialogById(int dialogId) {
        switch (dialogId) {
            case 1651: {
                return mActivity.buildProgressDialog(mActivity.getString(R.string.please_wait), false);
            }
            case 1652: {
                // A null message is replaced with the generic reset-password error text, which
                // then serves as both the title and the body.
                if (mActivity.msDialogMessage == null) {
                    mActivity.msDialogMessage = mActivity.getString(R.string.reset_password_error);
                }

                return mActivity.buildErrorDialog(
                        mActivity.getString(R.string.reset_password_error),
                        mActivity.msDialogMessage,
                        mActivity.getString(R.string.ok),
                        false);
            }
            default: {
                return null;
            }
        }
    }
    
    @Override
    public final void onResume() {
        // After the base resume, this fragment is registered with the host while visible;
        // onDestroy clears it by passing null.
        super.onResume();
        ((LandingHost) mActivity).showFragment(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((LandingHost) mActivity).showFragment(null);
        log.info("onDestroy()");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
