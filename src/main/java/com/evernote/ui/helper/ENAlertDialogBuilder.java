/*
 * Builds AppCompat alert dialogs that restyle themselves when shown: create() attaches a show
 * listener, and that listener tints the standard buttons green and the message text grey. Styling
 * waits for onShow because the button and message views are looked up by id on the dialog, so they
 * must exist by then.
 */
package com.evernote.ui.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.obnevio.verse.R;

public class ENAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Framework ids of the positive, negative and neutral buttons, tinted in that order.
     */
    @IdRes
    static int[] BUTTON_IDS = new int[] {android.R.id.button1, android.R.id.button2, android.R.id.button3};

    public ENAlertDialogBuilder(Context context) {
        super(context);
    }

    protected void styleDialogButtons(AlertDialog dialog) {
        Resources resources = dialog.getContext().getResources();
        int stringId = resources.getIdentifier("android:id/alertTitle", null, null);

        if (stringId != 0) {
            dialog.findViewById(stringId);
        }
        int greenColor = resources.getColor(R.color.new_evernote_green);
        int[] buttonViewIds = BUTTON_IDS;

        for (int viewId : buttonViewIds) {
            View buttonView = dialog.findViewById(viewId);
            // The instanceof test also skips ids with no view, since findViewById gives null for
            // those.
            if ((buttonView instanceof Button)) {
                ((Button) buttonView).setTextColor(greenColor);
            }
        }

        final int textColor = R.color.en_text_grey;
        int messageColor = resources.getColor(textColor);
        View messageView = dialog.findViewById(android.R.id.message);

        // Same guard as for the buttons: a dialog without a message view keeps its default
        // colours.
        if ((messageView instanceof TextView)) {
            ((TextView) messageView).setTextColor(messageColor);
        }
    }

    @Override
    @NonNull
    public final AlertDialog create() {
        final AlertDialog dialog = super.create();
        // The listener fires on every show, so the colours are reapplied each time the dialog
        // reappears.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                styleDialogButtons(dialog);
            }
        });
        return dialog;
    }
}
