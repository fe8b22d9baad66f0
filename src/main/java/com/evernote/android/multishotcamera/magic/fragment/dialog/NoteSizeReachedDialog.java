/*
 * Shows a plain alert saying the note size limit was reached, with a single OK button whose null
 * listener only closes it. Through the parent class, attaching the dialog hides the camera preview
 * and dismissing it shows the preview again.
 */
package com.evernote.android.multishotcamera.magic.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evernote.android.multishotcamera.R;

public class NoteSizeReachedDialog extends PreviewHiddenDialog {

    public static final String TAG = NoteSizeReachedDialog.class.getSimpleName();

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.amsc_note_size_reached)
                .setNegativeButton(android.R.string.ok, null)
                .create();
    }
}
