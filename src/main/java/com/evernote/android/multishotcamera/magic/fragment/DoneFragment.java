/*
 * Controls the Done button and the album text view owned by the camera actions fragment, showing
 * one and hiding the other depending on the captured images. Every trigger funnels into
 * checkDoneVisibility: image added or deleted, state change, view creation, resume, processing
 * finished and preview hidden. That method first moves to the main thread, then reads the image
 * container and the activity's processing count. The image listener lives from onCreate to
 * onDestroy, longer than the view, so checkDoneVisibility returns early while the button is null.
 * Clicking Done exits the activity, except in OCR mode with more than nine images.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;
import com.evernote.android.multishotcamera.magic.state.State;
import com.evernote.android.multishotcamera.magic.ui.DoneButton;

public class DoneFragment extends BaseMagicFragment {

    public static final String TAG = "DoneFragment";

    private DoneButton mDoneButton;

    /**
     * An adapter subclass, so only add and delete events are handled; whatever thread they arrive
     * on is dealt with inside checkDoneVisibility.
     */
    private MagicImageContainer.ImageChangeListener mImageChangeListener = new MagicImageContainer.ImageChangeAdapter() {
        @Override
        public void onImageAdded(MagicImage image, int index, int size, boolean isEnhancing) {
            checkDoneVisibility();
        }

        @Override
        public void onImageDeleted(MagicImage image, int index, int size) {
            checkDoneVisibility();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate rather than onViewCreated, so events can arrive while no view
        // exists; onDestroy removes it.
        mImageContainer.addImageChangeListener(mImageChangeListener);
    }

    @Override
    public void onStateChangeExtension(State oldState, State newState) {
        checkDoneVisibility();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_done, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mDoneButton = (DoneButton) view.findViewById(R.id.amsc_done_button);

        // OCR launches show an OCR icon instead of the checkmark.
        if(mActivity.getMagicIntent().isFromOCR()) {
            mDoneButton.setImageResource(R.drawable.vd_ocr);
        }
        else {
            mDoneButton.setImageResource(R.drawable.amsc_cam_checkmark);
        }

        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts through the MagicImageContainer singleton. In OCR mode, 10 or more images
                // switch the camera to MANUAL state and show the limit dialog instead of exiting.
                if(mActivity.getMagicIntent().isFromOCR() && MagicImageContainer.instance().getSize(false) > 9) {
                    mActivity.changeState(State.MANUAL);
                    showMax9Dialog();
                }
                else {
                    mActivity.exit(true);
                }
            }
        });

        // Applies the current state right away instead of waiting for the next event.
        checkDoneVisibility();
    }

    /**
     * A cancelable dialog whose only button just dismisses it; it leaves the image count as is, so
     * the limit is checked again on the next Done tap.
     */
    public void showMax9Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(true)
                .setTitle(R.string.amsc_dialog_max_9_per_title)
                .setMessage(R.string.amsc_dialog_max_9_per_message)
                .setPositiveButton(R.string.amsc_dialog_max_9_per_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        mImageContainer.removeImageChangeListener(mImageChangeListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        checkDoneVisibility();
    }



    @Override
    public void onProcessingFinished() {
        checkDoneVisibility();
    }

    @Override
    public void onPreviewHidden(boolean isPreviewHidden) {
        checkDoneVisibility();
    }

    private void checkDoneVisibility() {
        // View changes belong on the main thread, so a call from another thread re-posts this
        // method there and returns; the re-posted run reads all values again at that later time.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkDoneVisibility();
                }
            });

            return;
        }

        if (mDoneButton == null) {
            return;
        }

        // Read once and used both for the all-images-processing case and for the enabled flag.
        int processingCount = mActivity.getProcessingImageCount();

        // Done is hidden when there are no images or when the activity reports
        // isFullscreenFleShowing.
        boolean isVisible = !mImageContainer.isEmpty(false) && !mActivity.isFullscreenFleShowing();
        if (isVisible) {

            int imageCount = mImageContainer.getSize(false);
            // The first image is a business card? No Done button
            if (imageCount == 1 && mImageContainer.getLastImage(false)
                    .getImageMode() == ImageMode.BUSINESS_CARD) {
                showAlbumTextView(true);
                mDoneButton.hide();
            } else if (imageCount == processingCount) {
                // Reached when the image count equals the processing count, e.g. 3 images with 3
                // processing keeps Done hidden. With 3 images and 2 processing, the next branch
                // shows Done, but the check below leaves it disabled.
                showAlbumTextView(true);
                mDoneButton.hide();
            } else {
                // Show done button and hide review images button
                showAlbumTextView(false);
                mDoneButton.show();
            }
        } else {
            // Show the images button
            showAlbumTextView(true);
            mDoneButton.hide();
        }

        // Visibility and enablement are separate: a shown button is clickable only in a preview
        // state with nothing processing.
        boolean isEnabled = mState.isPreviewState() && processingCount == 0;
        mDoneButton.setEnabled(isEnabled);
    }

    // Hide the images textview if the done button is visible
    private void showAlbumTextView(boolean visible) {
        // Skipped while no activity is attached; the album view may be null, in which case nothing
        // changes. GONE frees its layout space.
        if (mActivity != null) {
            CameraActionsFragment fragment = mActivity.getCameraActionsFragment();
            TextView albumTextView = fragment.getAlbumTextView();

            if (albumTextView != null) {
                int visibility = visible ? View.VISIBLE : View.GONE;
                albumTextView.setVisibility(visibility);
            }
        }
    }
}
