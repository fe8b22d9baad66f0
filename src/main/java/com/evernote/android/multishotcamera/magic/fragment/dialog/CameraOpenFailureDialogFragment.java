/*
 * Shows a non-cancelable alert when the camera could not be opened; its only button asks the
 * hosting camera activity to exit. The fragment also closes itself once the shared camera
 * controller reports that the preview has started. The listener is registered with the controller
 * in onAttach and removed in onDetach, so it can only fire while the fragment is attached. The
 * activity reference is kept for that same span.
 */
package com.evernote.android.multishotcamera.magic.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evernote.android.camera.CameraController;
import com.evernote.android.camera.CameraLifecycleListener;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.BaseMagicCameraActivity;
import com.evernote.android.multishotcamera.util.ActivityVisibilityHelper;

public class CameraOpenFailureDialogFragment extends DialogFragment
{

    public static final String TAG = "CameraOpenFailureDialogFragment";

    private BaseMagicCameraActivity mActivity;
    private CameraController mCameraHolder;
    /**
     * Fires on the UI thread when the preview starts, so a camera that recovers closes the error
     * dialog without user action.
     */
    private final CameraLifecycleListener mListener = new CameraLifecycleListener.Adapter()
    {
        @Override
        public void onCameraPreviewStartedUi()
        {
            safeDismiss();
        }
    };

    public CameraOpenFailureDialogFragment()
    {
        // Taken at construction so that onAttach and onDetach add and remove the listener on the
        // same controller instance.
        mCameraHolder = CameraController.getInstance();
    }

    private void safeDismiss()
    {
        // mActivity is only set between onAttach and onDetach. While attached, dismissal goes
        // through the activity's visibility helper by TAG; otherwise it falls back to the
        // fragment's own dismiss.
        if (mActivity != null)
        {
            ActivityVisibilityHelper.get(mActivity).dismissDialog(TAG);
        }
        else
        {
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // context is always an Activity

        mActivity = (BaseMagicCameraActivity) context;

        // Paired with removeListener in onDetach; without that removal the controller would keep
        // calling into a detached fragment.
        mCameraHolder.addListener(mListener);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Set before building so isCancelable() below also returns false, keeping back presses and
        // outside touches from closing the error.
        setCancelable(false);

        return new AlertDialog.Builder(getContext())
                .setCancelable(isCancelable())
                .setTitle(R.string.amsc_camera_error_title)
                .setMessage(R.string.amsc_error_camera_reboot)
                .setPositiveButton(R.string.amsc_error_button_text, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        mActivity.exit(false);
                    }
                })
                .create();
    }

    @Override
    public void onDetach()
    {
        // Stops preview callbacks after detach, and clearing mActivity makes any later safeDismiss
        // use the plain dismiss path.
        mCameraHolder.removeListener(mListener);
        mActivity = null;

        super.onDetach();
    }
}
