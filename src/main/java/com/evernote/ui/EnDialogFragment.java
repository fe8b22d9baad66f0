/*
 * Dialog fragment that keeps its host activity, cast to T, in mActivity. The field is set in
 * onAttach and again in onCreate and onActivityCreated, so it follows the current host. getAccount
 * falls back to the global account manager while mActivity is null.
 */
package com.evernote.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evernote.ui.landing.base.BetterFragmentActivity;

public class EnDialogFragment<T extends BetterFragmentActivity> extends DialogFragment {

    public T mActivity;

    /** The account of the host screen, else the current one. */
    public com.evernote.client.Account getAccount() {
        return mActivity != null ? mActivity.getAccount() : com.obnevio.login.AppGlobals.accountManager().getAccount();
    }

    public T getHostActivity() {
        return mActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (T) getActivity();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast erases to BetterFragmentActivity, so a host of another type throws
        // ClassCastException here.
        mActivity = (T) context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (T) getActivity();
    }
}
