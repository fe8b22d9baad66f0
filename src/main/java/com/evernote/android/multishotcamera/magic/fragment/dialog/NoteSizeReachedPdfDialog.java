/*
 * Warns that the note size limit was reached and lets the user either save the PDF or discard it.
 * Both buttons call the PDF helper of the hosting context, which must implement
 * SavePdfHelper.SavePdfAdapter and is captured on attach. When storage permission is permanently
 * denied, the positive button is labelled as a link to settings and the message gains a storage
 * explanation. Otherwise the button is labelled as saving to the SD card.
 */
package com.evernote.android.multishotcamera.magic.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.util.SavePdfHelper;
import com.obnevio.permission.Permission;
import com.obnevio.permission.PermissionManager;

public class NoteSizeReachedPdfDialog extends PreviewHiddenDialog {

    public static final String TAG = NoteSizeReachedPdfDialog.class.getSimpleName();

    private SavePdfHelper.SavePdfAdapter mSavePdfAdapter;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host does not implement SavePdfAdapter. The
        // click listener relies on this field being set before any button is pressed.
        mSavePdfAdapter = (SavePdfHelper.SavePdfAdapter) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Back presses and outside taps cannot close the dialog, so the user has to choose one of
        // the two buttons.
        setCancelable(false);

        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Both buttons go through the same helper. The positive button calls exportPdf,
                // and the negative (discard) button calls exportPdfExit instead.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        mSavePdfAdapter.getSavePdfHelper().exportPdf();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        mSavePdfAdapter.getSavePdfHelper().exportPdfExit();
                        break;
                }
            }
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.amsc_warning)
                .setNegativeButton(R.string.amsc_discard_pdf, listener);
        // The settings wording is used only when storage is not granted, no rationale should be
        // shown, and the permission is permanently denied. Every other case gets the plain
        // save label.
        if (!PermissionManager.getInstance().isGranted(Permission.STORAGE)
                && !PermissionManager.getInstance().shouldShowRationale(Permission.STORAGE)
                && PermissionManager.getInstance().isPermanentlyDenied(Permission.STORAGE)) {

            // A blank line separates the size notice from the storage explanation that follows it.
            String message = getContext().getString(R.string.amsc_note_size_reached_pdf) + "\n\n";
            message += getContext().getString(R.string.amsc_permission_explanation_storage_message);

            builder.setPositiveButton(R.string.amsc_go_to_settings, listener)
                   .setMessage(message);
        } else {
            builder.setPositiveButton(R.string.amsc_save_on_sd_card, listener)
                   .setMessage(R.string.amsc_note_size_reached_pdf);
        }

        // Copies the fragment's cancelable flag, set to false above, onto the built dialog.
        return builder.setCancelable(isCancelable())
                      .create();
    }
}
