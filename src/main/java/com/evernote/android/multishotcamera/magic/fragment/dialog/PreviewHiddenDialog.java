/*
 * Serves as the base for dialogs that pause the camera preview. Attaching to a
 * BaseMagicCameraActivity reports the preview as hidden, and dismissing reports it visible again
 * unless a subclass returns false from delegateOnDismiss.
 */
package com.evernote.android.multishotcamera.magic.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.evernote.android.multishotcamera.magic.BaseMagicCameraActivity;

public abstract class PreviewHiddenDialog extends DialogFragment {

    protected BaseMagicCameraActivity mActivity;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof BaseMagicCameraActivity) {
            mActivity = (BaseMagicCameraActivity) context;
            mActivity.onPreviewHidden(true);
        }
    }

    /**
     * Don't override this method, override delegateOnDismiss instead
     */
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The preview is not restored when the fragment is not resumed, or when the host was not a
        // camera activity and mActivity is still null.
        if (delegateOnDismiss() && isResumed() && mActivity != null) {
            mActivity.onPreviewHidden(false);
        }
    }

    protected boolean delegateOnDismiss() {
        return true;
    }
}
