/*
 * Asks the user to confirm leaving the camera. Discard asks the hosting activity to exit, and
 * Cancel just closes the dialog. In DEV release channel builds, a third Force quit button instead
 * returns whatever results the shared image container holds as RESULT_OK and finishes the
 * activity. mClosingActivity records that one of these closing buttons was pressed, so
 * delegateOnDismiss reports false for the dismissal that follows.
 */
package com.evernote.android.multishotcamera.magic.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;
import com.evernote.android.multishotcamera.magic.image.MagicImageResult;
import release.ReleaseChannel;

import java.util.ArrayList;

public class ConfirmExitDialogFragment extends PreviewHiddenDialog
{

    public static final String TAG = "ConfirmExitDialogFragment";

    private boolean mClosingActivity;

    /**
     * True for a plain cancel or dismissal; false once Discard or Force quit has started closing
     * the activity.
     */
    @Override
    protected boolean delegateOnDismiss()
    {
        return !mClosingActivity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.amsc_confirm_exit_title)
                .setMessage(R.string.amsc_confirm_exit_message)
                .setPositiveButton(R.string.amsc_discard, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Set before exit so that the dismissal caused by leaving sees the
                        // activity as closing.
                        mClosingActivity = true;
                        mActivity.exit(false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);

        //noinspection ConstantConditions
        if (ReleaseChannel.CURRENT == ReleaseChannel.DEV)
        {
            // Only offered when ReleaseChannel.CURRENT is DEV; it skips the exit flow and hands
            // results straight back to the caller.
            builder.setNeutralButton(
                    "Force quit",
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            mClosingActivity = true;
                            // Results are read from the shared container; the MAGIC_IMAGE_RESULTS
                            // extra is only added when the list is non-null, while SUCCESS is
                            // always true.
                            ArrayList<MagicImageResult> resultList = MagicImageContainer.instance().createResultList();
                            Intent resultData = new Intent();
                            resultData.putExtra("SUCCESS", true);
                            if (resultList != null)
                            {
                                resultData.putExtra("MAGIC_IMAGE_RESULTS", resultList);
                            }
                            mActivity.setResult(Activity.RESULT_OK, resultData);
                            mActivity.finish();
                        }
                    });
        }

        return builder.create();
    }
}
