/*
 * Shows a non-cancelable "creating PDF" progress dialog and triggers saving through the
 * SavePdfHelper of the hosting activity. When created with convertPhotos, on first creation it
 * queues a PageCamTask for each image still in PHOTO mode that lacks a DOCUMENT file. It saves
 * only when a result arrives and PageCamTask.getAll() is empty. mCanceled, set by the cancel
 * button, blocks any later save.
 */
package com.evernote.android.multishotcamera.magic.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;
import com.evernote.android.multishotcamera.magic.task.PageCamTask;
import com.evernote.android.multishotcamera.util.SavePdfHelper;
import com.evernote.shared.base.core.logging.Logger2;

import io.reactivex.functions.Predicate;

import java.util.List;

import net.vrallev.android.task.TaskResult;

public class CreatePdfDialog extends DialogFragment
{
    /**
     * Taken from the hosting activity in onAttach; supplies the helper for the intent, saving and
     * cancellation.
     */
    private SavePdfHelper.SavePdfAdapter mSavePdfAdapter;

    private boolean mCanceled;

    private static final String EXTRA_CONVERT_PHOTOS = "EXTRA_CONVERT_PHOTOS";

    private static final String ANNOTATION_ID = "onImageProcessedPdfDialog";

    public static final String TAG = "CreatePdfDialog";

    /**
     * Filters the container synchronously with blockingGet, keeping images still in PHOTO mode
     * with no existing file for the target mode at their rotation. For example, if one image
     * qualifies, one task is queued and the save waits for its result. If none qualify, savePdf
     * runs at once.
     */
    private void convertPhotos(ImageMode imageMode)
    {
        MagicImageContainer instance = MagicImageContainer.instance();
        List<MagicImage> images = instance.iterate(false)
                .filter(new Predicate<MagicImage>()
                {
                    @Override
                    public boolean test(MagicImage image) throws Exception
                    {
                        return image.getImageMode() == ImageMode.PHOTO &&
                                image.getFileHelper().getFileIfExists(imageMode, image.getRotation(imageMode)) == null;
                    }
                })
                .toList()
                .blockingGet();

        if (images.isEmpty())
        {
            savePdf();
        }
        else
        {
            for (MagicImage magicImage : images)
            {
                PageCamTask pageCamTask = new PageCamTask(magicImage, imageMode, false,
                        mSavePdfAdapter.getSavePdfHelper().getMagicIntent());
                // Every task goes through the shared PAGE_CAM_EXECUTOR, and each result is
                // delivered to onImageProcessed under ANNOTATION_ID.
                PageCamTask.PAGE_CAM_EXECUTOR.execute(pageCamTask, this, ANNOTATION_ID);
            }
        }
    }

    public static CreatePdfDialog create(boolean convertPhotos)
    {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_CONVERT_PHOTOS, convertPhotos);

        CreatePdfDialog fragment = new CreatePdfDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The canceled guard means neither the direct path nor the last conversion result can start a
     * save after the user canceled.
     */
    private void savePdf()
    {
        if (!mCanceled)
        {
            mSavePdfAdapter.getSavePdfHelper().savePdf();
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // context is always an Activity

        mSavePdfAdapter = (SavePdfHelper.SavePdfAdapter) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only on first creation, so recreation does not queue conversions again; the default is
        // no conversion.
        if (savedInstanceState == null && getArguments().getBoolean(EXTRA_CONVERT_PHOTOS, false))
        {
            convertPhotos(ImageMode.DOCUMENT);
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Set before building so the dialog itself is non-cancelable, leaving the cancel button as
        // the only way out.
        setCancelable(false);

        // Reuses the rotate-image layout and only swaps its message text. It is inflated without a
        // parent, hence the suppressed lint warning.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.amsc_fragment_rotate_image, null);
        ((TextView) view.findViewById(R.id.amsc_textView_message)).setText(R.string.amsc_creating_pdf);

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancels the helper's PDF creation and marks this dialog canceled, so
                        // conversions still running cannot trigger a save when they finish.
                        mSavePdfAdapter.getSavePdfHelper().cancelPdfCreation();
                        mCanceled = true;
                    }
                })
                .setCancelable(isCancelable())
                .create();
    }

    @TaskResult(id = ANNOTATION_ID)
    public void onImageProcessed(PageCamTask.Result result)
    {
        onImageProcessed(result.getResultImage(), result.isSuccess(), true);
    }

    /**
     * Failed conversions only show a toast; the PDF is still saved once no PageCamTask remains.
     * For example, if getAll() still lists a task, this result is just logged, and a later result
     * that finds the list empty triggers the save.
     */
    private void onImageProcessed(MagicImage resultImage, boolean success, boolean pageCamOperation)
    {
        List<PageCamTask> remaining = PageCamTask.getAll();
        Logger2.info("onImageProcessed success %b, pageCamTask %b, remaining %d", success, pageCamOperation, remaining.size());

        if (mCanceled)
        {
            return;
        }

        if (!success)
        {
            Toast.makeText(getContext(), R.string.amsc_error_image_failed, Toast.LENGTH_LONG).show();
            Logger2.warn("Could not create processed image");
        }

        if (remaining.isEmpty())
        {
            savePdf();
        }
    }
}
