/*
 * Builds a dialog for users who did not receive an SMS code, offering three buttons whose
 * listeners each receive this fragment. The mobile number travels in the arguments bundle. A
 * from-WeChat flag, set through setFromWechat and kept across recreation by onSaveInstanceState,
 * hides one description and the email-registration button when the dialog is built.
 */
package com.evernote.ui.landing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.evernote.ui.EvernoteDialogFragment;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.verse.R;

public class NotGetOTPFragment<T> extends EvernoteDialogFragment {
    private boolean mIsFromWechat;
    T mCallback;

    /**
     * Stores the number under MOBILE_KEY in the arguments, so it stays with the fragment across
     * recreation.
     */
    public static NotGetOTPFragment newInstance(final String mobile) {
        final NotGetOTPFragment fragment = new NotGetOTPFragment();
        final Bundle args = new Bundle();
        args.putString("MOBILE_KEY", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        setCancelable(true);

        final Bundle args = this.getArguments();
        args.getString("MOBILE_KEY");
        // Saved state overrides the field only when it holds the flag; otherwise the value from
        // setFromWechat stays.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("EXTRA_IS_FROM_WECHAT")) {
                mIsFromWechat = savedInstanceState.getBoolean("EXTRA_IS_FROM_WECHAT");
            }
        }

        final BetterFragmentActivity activity;
        activity = this.mActivity;

        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(R.layout.not_get_otp_dialog, null);
        dialogView.findViewById(R.id.btn_get_voice_otp).setOnClickListener(new NotGetOtpCancelListener(this));
        dialogView.findViewById(R.id.btn_goto_email_reg).setOnClickListener(new NotGetOtpBackListener(this));
        dialogView.findViewById(R.id.btn_finish).setOnClickListener(new NotGetOtpDismissListener(this));

        // setFromWechat must be called before the dialog is created for this branch to see it.
        if (mIsFromWechat) {
            dialogView.findViewById(R.id.not_get_otp_desc3).setVisibility(View.GONE);
            dialogView.findViewById(R.id.btn_goto_email_reg).setVisibility(View.GONE);
        }

        return new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_WithTitle_Main))
                .setView(dialogView)
                .setCancelable(true)
                .setCancelable(isCancelable())
                .create();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("EXTRA_IS_FROM_WECHAT", mIsFromWechat);
        super.onSaveInstanceState(outState);
    }

    /**
     * MobileCreateFragment passes itself here before showing the dialog.
     */
    public final void setCallback(T callback) {
        mCallback = callback;
    }

    public final void setFromWechat(boolean isFromWechat) {
        mIsFromWechat = isFromWechat;
    }
}
