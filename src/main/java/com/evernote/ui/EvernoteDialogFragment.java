package com.evernote.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;

import java.util.HashMap;

import androidx.fragment.app.DialogFragment;

import com.evernote.ui.landing.base.BetterFragmentActivity;

import logging.Logger;

/**
 * Dialog fragment base that keeps its host activity while attached and takes the dialog's
 * button clicks.
 */
public abstract class EvernoteDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static final Logger LOGGER = com.obnevio.login.AppGlobals.getLogger();
    public static final Logger2 logger = Logger2.forClass(EvernoteDialogFragment.class);

    public BetterFragmentActivity mActivity;

    /** Takes the button clicks of the dialogs that a fragment or activity implementing it shows. */
    public interface ButtonListener {
        void onDialogButtonClick(DialogInterface dialog, int which, EvernoteDialogFragment fragment);
    }

    /** The numbered dialogs this fragment shows, by id. */
    private final HashMap<Integer, Dialog> dialogs = new HashMap<>();

    /** The name the dialog is tracked under; null when it is not tracked. */
    public String getGAName() {
        return null;
    }

    public Account getAccount() {
        return AppGlobals.getAccountManager().getAccount();
    }

    public BetterFragmentActivity getAttachedActivity() {
        return mActivity;
    }

    public boolean isAttachedToActivity() {
        return mActivity != null && isAdded();
    }

    /** Builds the numbered dialog; null shows nothing. */
    public Dialog buildDialog(int id) {
        return null;
    }

    public void betterShowDialog(int id) {
        if (!isAttachedToActivity()) {
            return;
        }
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = buildDialog(id);
            if (dialog == null) {
                return;
            }
            dialogs.put(id, dialog);
        }
        dialog.show();
    }

    public void betterRemoveDialog(int id) {
        Dialog dialog = dialogs.remove(id);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void betterRemoveAllDialogs() {
        for (Dialog dialog : dialogs.values()) {
            dialog.dismiss();
        }
        dialogs.clear();
    }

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

    /** The fragment that showed this dialog, else the activity, when it takes the button clicks. */
    private ButtonListener externalClickListener() {
        if (getParentFragment() instanceof ButtonListener) {
            return (ButtonListener) getParentFragment();
        }
        return mActivity instanceof ButtonListener ? (ButtonListener) mActivity : null;
    }

    protected boolean hasExternalClickListener() {
        return externalClickListener() != null;
    }

    /** Hands a button click to the fragment or activity that takes this dialog's clicks. */
    protected void forwardClick(DialogInterface dialog, int which) {
        ButtonListener listener = externalClickListener();
        if (listener != null) {
            listener.onDialogButtonClick(dialog, which, this);
        }
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }
}
