/*
 * Shows a dialog prompting the user to set a password or complete their profile, with its texts
 * chosen by an integer mode stored in the fragment arguments. onCreateDialog reads the mode,
 * defaulting to 1, and builds the dialog through the static builder, which other callers can also
 * use with their own listener. Clicks go to an external listener when one is registered; otherwise
 * the positive button starts UserSetupActivity with request code 100.
 */
package com.evernote.ui.password;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evernote.ui.EvernoteDialogFragment;
import com.evernote.ui.UserSetupActivity;
import com.evernote.util.ImageLoaderHelper;
import com.obnevio.verse.R;

public class SetPasswordDialogFragment extends EvernoteDialogFragment {

    public static SetPasswordDialogFragment createWithMode(int mode) {

        Bundle bundle = new Bundle();
        // The mode travels in the arguments, so it survives fragment recreation and onCreateDialog
        // can read it back.
        bundle.putInt("mode", mode);

        SetPasswordDialogFragment frag = new SetPasswordDialogFragment();
        frag.setArguments(bundle);

        return frag;
    }

    public static AlertDialog.Builder createPasswordDialogBuilder(Activity activity, final int mode,
                                                                  DialogInterface.OnClickListener listener) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.set_password_dialog, null);
        TextView body = dialogView.findViewById(R.id.message);
        TextView tv = dialogView.findViewById(R.id.title);

        ImageView image = dialogView.findViewById(R.id.image);
        ImageLoaderHelper.loadRawImage(image, R.raw.il_create_password, activity);

        int titleString = R.string.card_set_password_title;
        int bodyString = R.string.card_set_password_body;
        int positiveString = R.string.set_password;
        int negativeString = R.string.card_not_now;

        // Mode 1 and any unknown mode keep the set-password texts. Mode 2 replaces all four
        // strings. Mode 3 keeps the set-password button but changes the title and body, and uses
        // cancel for the negative button.
        switch (mode) {
            case 2:
                titleString = R.string.complete_your_profile_title;
                bodyString = R.string.complete_your_profile_body;
                positiveString = R.string.complete;
                negativeString = R.string.cancel;
                break;
            case 3:
                titleString = R.string.set_a_password_title;
                bodyString = R.string.set_a_password_body;
                negativeString = R.string.cancel;
                break;
        }

        tv.setText(titleString);
        body.setText(bodyString);

        // The themed wrapper gives the dialog the titled main theme whatever the activity's theme.
        // One listener serves both buttons, which it tells apart by the which argument.
        return new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_WithTitle_Main))
                .setView(dialogView)
                .setCancelable(true)
                .setPositiveButton(positiveString, listener)
                .setNegativeButton(negativeString, listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button does nothing here beyond the dialog closing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mActivity.startActivityForResult(new Intent(mActivity, UserSetupActivity.class), 100);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        Bundle args = getArguments();
        // A missing arguments bundle or a missing key both fall back to mode 1.
        int mode = args != null ? args.getInt("mode", 1) : 1;

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A registered external listener receives every click, so the default launch of
                // UserSetupActivity happens only when no external listener is set.
                if (hasExternalClickListener()) {
                    forwardClick(dialog, which);
                } else {
                    SetPasswordDialogFragment.this.onClick(dialog, which);
                }
            }
        };
        // Reapplies the fragment's cancelable flag to the built dialog, overriding the builder's
        // own setCancelable(true).
        return createPasswordDialogBuilder(mActivity, mode, listener)
                .setCancelable(isCancelable()).create();
    }

    @Override
    public String getGAName() {
        return "SetPasswordDialogFragment";
    }

}
