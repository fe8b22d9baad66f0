/*
 * Shows a non-cancelable progress dialog while one image from the shared image container is
 * reprocessed into a new image mode, then reports the change to the hosting activity through
 * Callback. The factory packs the position, mode, intent, an optional bitmap size and an optional
 * running task id into the arguments. On first creation, onCreate either adopts an already running
 * task by replacing its callback, or starts a new PageCamTask; both deliver to onImageProcessed.
 * On success with a bitmap size, a CreateBitmapTask runs first and onBitmapCreated finishes the
 * job; otherwise the callback fires at once. The cancel button only sets mCanceled, which is saved
 * across recreation and makes later results be ignored.
 */
package com.evernote.android.multishotcamera.magic.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.camera.util.SizeSupport;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.MagicIntent;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;
import com.evernote.android.multishotcamera.magic.task.CreateBitmapTask;
import com.evernote.android.multishotcamera.magic.task.PageCamTask;
import com.evernote.android.multishotcamera.util.ActivityVisibilityHelper;
import com.evernote.android.multishotcamera.util.EvernoteAppHelper;
import com.evernote.shared.base.core.logging.Logger2;

import lib.android.async.task.SharingProviderComponent;
import net.vrallev.android.task.TaskExecutor;
import net.vrallev.android.task.TaskResult;

public class ChangeImageModeDialogFragment extends PreviewHiddenDialog
{

    /**
     * Implemented by the hosting activity; called with the image position and the requested mode
     * once processing, and bitmap creation if requested, has finished.
     */
    public interface Callback
    {
        void onModeChanged(int position, ImageMode imageMode);
    }

    public static final String TAG = "ChangeImageModeDialogFragment";

    private static final String ANNOTATION_ID = "onImageProcessedDialog";

    private static final String EXTRA_CANCELED = "EXTRA_CANCELED";

    private static final String EXTRA_IMAGE_POSITION = "EXTRA_IMAGE_POSITION";
    private static final String EXTRA_INCLUDE_DELETED = "EXTRA_INCLUDE_DELETED";
    private static final String EXTRA_IMAGE_MODE = "EXTRA_IMAGE_MODE";
    private static final String EXTRA_MAGIC_INTENT = "EXTRA_MAGIC_INTENT";
    private static final String EXTRA_BITMAP_SIZE = "EXTRA_BITMAP_SIZE";
    private static final String EXTRA_TASK_ID = "EXTRA_TASK_ID";

    /**
     * A taskId of 0 or more means an already running task is adopted from TaskExecutor; a negative
     * id starts fresh processing. A null itemSize skips the bitmap step.
     */
    public static ChangeImageModeDialogFragment create(int position, boolean includeDeleted, @NonNull ImageMode imageMode,
                                                       @NonNull MagicIntent magicIntent, @Nullable SizeSupport itemSize, int taskId)
    {
        Bundle args = new Bundle();
        args.putInt(EXTRA_IMAGE_POSITION, position);
        args.putBoolean(EXTRA_INCLUDE_DELETED, includeDeleted);
        args.putParcelable(EXTRA_IMAGE_MODE, imageMode);
        args.putParcelable(EXTRA_MAGIC_INTENT, magicIntent);
        if (itemSize != null)
        {
            args.putParcelable(EXTRA_BITMAP_SIZE, itemSize);
        }
        args.putInt(EXTRA_TASK_ID, taskId);

        ChangeImageModeDialogFragment fragment = new ChangeImageModeDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }
    private Callback mCallback;
    private ImageMode mImageMode;
    /**
     * Set by the cancel button and persisted in onSaveInstanceState; checked before each result is
     * acted on.
     */
    private boolean mCanceled;

    /**
     * Reads the mode from the arguments once and caches it. A missing mode falls back to PHOTO
     * with a warning, so callers never see null.
     */
    private ImageMode getImageMode()
    {
        if (mImageMode == null)
        {
            mImageMode = getArguments().getParcelable(EXTRA_IMAGE_MODE);
            if (mImageMode == null)
            {
                mImageMode = ImageMode.PHOTO;
                Logger2.warn("imageMode was null, using %s instead", mImageMode);
            }
        }

        return mImageMode;
    }

    private int getPosition()
    {
        return getArguments().getInt(EXTRA_IMAGE_POSITION, 0);
    }

    /**
     * With a bitmap size in the arguments, the callback and dismissal wait for onBitmapCreated;
     * without one they happen here. The bitmap task is only started while the fragment has an
     * activity.
     */
    private void handleSuccessfulImageProcessed(MagicImage resultImage)
    {
        SizeSupport bitmapSize = getArguments().getParcelable(EXTRA_BITMAP_SIZE);
        if (bitmapSize != null)
        {
            Context context = getActivity();
            if (context != null)
            {
                new CreateBitmapTask(resultImage, bitmapSize.getWidth(), bitmapSize.getHeight()).
                        start(this, "createBitmap");
            }
        }
        else
        {
            mCallback.onModeChanged(getPosition(), getImageMode());
            safeDismiss();
        }
    }

    private void safeDismiss()
    {
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            ActivityVisibilityHelper.get(activity).dismissDialog(ChangeImageModeDialogFragment.TAG);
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

        mCallback = (Callback)context;
    }

    /**
     * Rechecks mCanceled because the user may cancel while the bitmap is being built after
     * processing succeeded.
     */
    @TaskResult(id = "createBitmap")
    public void onBitmapCreated(CreateBitmapTask.Result result)
    {
        MagicImage resultImage = result.getImage();
        Logger2.info("onBitmapCreated, bitmap %b, mode %s", result.getBitmap() != null, resultImage.getImageMode());
        if (mCanceled)
        {
            Logger2.info("Already canceled in onBitmapCreated");
            return;
        }

        mCallback.onModeChanged(getPosition(), getImageMode());
        safeDismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On recreation only the canceled flag is restored; no processing task is started again.
        if (savedInstanceState != null)
        {
            mCanceled = savedInstanceState.getBoolean(EXTRA_CANCELED, false);
            return;
        }

        // The image is resolved by position, honoring the include-deleted flag passed to create.
        MagicImage image = MagicImageContainer.instance().getImage(getPosition(), getArguments().getBoolean(EXTRA_INCLUDE_DELETED, false));
        ImageMode imageMode = getImageMode();
        MagicIntent magicIntent = getArguments().getParcelable(EXTRA_MAGIC_INTENT);

        int taskId = getArguments().getInt(EXTRA_TASK_ID, -1);
        // replaceCallback reroutes the running task's result to this fragment under ANNOTATION_ID.
        // If the task is gone or cannot be rerouted, the container's image is treated as already
        // processed, and the activity is told the preview is no longer hidden.
        if (taskId >= 0)
        {
            SharingProviderComponent component = TaskExecutor.getInstance().getTask(taskId);
            if (component == null || !component.replaceCallback(this, ANNOTATION_ID))
            {
                Logger2.warn("Couldn't replace callback");
                handleSuccessfulImageProcessed(image);
                mActivity.onPreviewHidden(false);
            }
        }
        else
        {
            Context context = getActivity();
            if (context != null)
            {
                // Only started while attached to an activity; the result comes back to
                // onImageProcessed through ANNOTATION_ID.
                new PageCamTask(image, imageMode, false, magicIntent).start(this, ANNOTATION_ID);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Set before building so the dialog itself is also non-cancelable; only the cancel button
        // can close it.
        setCancelable(false);

        return new AlertDialog.Builder(getContext())
                .setView(R.layout.amsc_fragment_change_image_mode)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Only flips the flag. The button's default handling closes the dialog,
                        // but the running task is not stopped, and its result is ignored when it
                        // arrives.
                        mCanceled = true;
                    }
                })
                .setCancelable(isCancelable())
                .create();
    }

    @TaskResult(id = ANNOTATION_ID)
    public void onImageProcessed(PageCamTask.Result result)
    {
        // Always marked as a PageCam operation. Black image tracking is reported afterwards, only
        // when an activity and its app helper are available.
        onImageProcessed(result.getResultImage(), result.isSuccess(), true);

        if (mActivity != null)
        {
            EvernoteAppHelper ena = mActivity.getEvernoteAppHelper();
            if (ena != null)
            {
                result.trackBlackImageIssue(mActivity, ena.getTrackingHelper());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Keeps a recreated dialog ignoring results that arrive after the user canceled.
        outState.putBoolean(EXTRA_CANCELED, mCanceled);
    }

    /**
     * A failure shows a toast and dismisses even if the user already canceled. A success continues
     * only when not canceled. pageCamOperation is only logged.
     */
    private void onImageProcessed(MagicImage resultImage, boolean success, boolean pageCamOperation)
    {
        Logger2.info("onImageProcessed success %b, pageCamTask %b", success, pageCamOperation);

        if (!success)
        {
            Toast.makeText(getContext(), R.string.amsc_error_image_failed, Toast.LENGTH_LONG).show();
            Logger2.warn("Could not create processed image");

            safeDismiss();
        }
        else if (!mCanceled)
        {
            handleSuccessfulImageProcessed(resultImage);
        }
        else
        {
            Logger2.info("Already canceled in onImageProcessed");
        }
    }
}
