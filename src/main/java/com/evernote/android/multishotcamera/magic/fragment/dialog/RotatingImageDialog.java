/*
 * Shows a progress dialog, which the user cannot cancel, while gallery images are rotated; its
 * only button asks the MagicGalleryActivity host to stop the rotation. The caller picks a context
 * mode through create. The mode is stored in the fragment arguments so it survives recreation, and
 * getContextMode reads it back.
 */
package com.evernote.android.multishotcamera.magic.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.MagicGalleryActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RotatingImageDialog extends DialogFragment {

    @IntDef({CONTEXT_EXIT, CONTEXT_FULL_SCREEN_GALLERY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContextMode {

    }

    public static final String TAG = RotatingImageDialog.class.getSimpleName();

    public static final int CONTEXT_EXIT = 1;
    public static final int CONTEXT_FULL_SCREEN_GALLERY = 2;

    public static final String EXTRA_CONTEXT = "EXTRA_CONTEXT";

    private MagicGalleryActivity mActivity;

    /**
     * The int is not checked against ContextMode, so any value is stored as given.
     */
    public static RotatingImageDialog create(int context) {
        final Bundle arguments = new Bundle();
        arguments.putInt(EXTRA_CONTEXT, context);

        final RotatingImageDialog dialog = new RotatingImageDialog();
        dialog.setArguments(arguments);

        return dialog;
    }

    @ContextMode
    public int getContextMode() {
        // Falls back to CONTEXT_EXIT when the extra is absent. If the dialog was not built through
        // create, getArguments is null and this call throws.
        return getArguments().getInt(EXTRA_CONTEXT, CONTEXT_EXIT);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Hosting this dialog in anything other than a MagicGalleryActivity fails here with a
        // ClassCastException.
        mActivity = (MagicGalleryActivity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Back presses and outside taps are disabled, so Cancel is the only way for the user to
        // leave.
        setCancelable(false);

        return new AlertDialog.Builder(mActivity)
                .setView(R.layout.amsc_fragment_rotate_image)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.cancelRotatingImages();
                    }
                })
                .setCancelable(isCancelable())
                .create();
    }
}
