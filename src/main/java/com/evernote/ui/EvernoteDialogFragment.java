package com.evernote.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.evernote.ui.landing.base.BetterFragmentActivity;

import logging.Logger;

/**
 * Dialog fragment base that keeps its host activity while attached and takes the dialog's
 * button clicks.
 */
public abstract class EvernoteDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static final Logger LOGGER = com.obnevio.login.AppGlobals.getLogger();

    public BetterFragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BetterFragmentActivity) {
            mActivity = (BetterFragmentActivity) context;
        }
    }

    /** The activity this dialog is attached to; null while detached. */
    public BetterFragmentActivity getHostActivity() {
        return mActivity;
    }

    public BetterFragmentActivity getEvernoteActivity() {
        return mActivity;
    }

    /** The tag the dialog is shown under: its class's simple name. */
    public String getDialogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }
}
