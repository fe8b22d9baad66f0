/*
 * Adds a camera entry only when the launch intent is recognized by isSonyIntent; otherwise the
 * fragment has no view. When recognized, onViewCreated shows a container in the activity's layout
 * and builds a SonyHelperDevice on it. Tapping the camera icon opens the helper and tells the
 * activity that the preview is hidden. Back, mode selection and mode finish all go through close,
 * which closes the helper and reports the preview as shown again, and onDestroy releases the
 * helper.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.SonyHelper;
import com.evernote.android.multishotcamera.SonyHelperDevice;
import com.evernote.shared.base.core.logging.Logger2;

/**
 * This fragment opens the Sony camera helper if started by a Sony intent.
 */
public class SonyFragment extends BaseMagicFragment {

    public static final String TAG = "SonyFragment";

    private static final String EXTRA_SONY_INTENT = "com.sonymobile.camera.addon.intent.extra.CAPTURING_MODE";
    private static final String EXTRA_SONY_INTENT_V2 = "com.sonyericsson.camera.intent.extra.CAPTURING_MODE";
    private static final String EXTRA_SONY_SUBJECT_WIDGET = "CameraWidget";

    private SonyHelper mSonyHelper;

    private boolean mStartedBySony;

    /**
     * Paired with the camera click handler: that handler passes true to onPreviewHidden when
     * opening the helper, and this passes false when closing it.
     */
    private void close() {
        mSonyHelper.close();
        mActivity.onPreviewHidden(false);
    }

    /**
     * True only when the intent is non-null, SonyHelperDevice.SONY_CLASS_AVAILABLE is set, and the
     * extras contain either capturing-mode key or a subject equal to EXTRA_SONY_SUBJECT_WIDGET,
     * ignoring case. When the subject is missing, getString returns null, which equalsIgnoreCase
     * treats as no match.
     */
    public static boolean isSonyIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        if (!SonyHelperDevice.SONY_CLASS_AVAILABLE) {
            return false;
        }

        Bundle extras = intent.getExtras();
        return extras != null && (extras.containsKey(EXTRA_SONY_INTENT) || extras.containsKey(EXTRA_SONY_INTENT_V2)
                || EXTRA_SONY_SUBJECT_WIDGET.equalsIgnoreCase(extras.getString(Intent.EXTRA_SUBJECT)));
    }

    /**
     * Consumes back only while the helper is open; otherwise it returns false and leaves the press
     * unhandled here.
     */
    @Override
    public boolean onBackPressed() {
        if (mSonyHelper != null && mSonyHelper.isOpened()) {
            close();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartedBySony = isSonyIntent(mActivity.getIntent());
        if (mStartedBySony) {
            Logger2.log("onCreate()::started by sony Intent");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null leaves the fragment without a view when the launch intent was not
        // recognized.
        if (mStartedBySony) {
            return inflater.inflate(R.layout.amsc_fragment_sony, container, false);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Setting the helper to null after release makes onBackPressed return false for the rest
        // of the fragment's life.
        if (mSonyHelper != null) {
            mSonyHelper.release();
            mSonyHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            return;
        }

        if (mStartedBySony) {
            // The container belongs to the activity's layout, not to this fragment's view, so it
            // is looked up through the activity and made visible here.
            ViewGroup sonyContainer = (ViewGroup) mActivity.findViewById(R.id.amsc_sony_container);
            sonyContainer.setVisibility(View.VISIBLE);
            mSonyHelper = new SonyHelperDevice(mActivity, sonyContainer, new MyOnModeSelectListener(),
                    new MyOnModeFinishListener());
        }

        View camera = view.findViewById(R.id.amsc_imageView);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSonyHelper.open("SampleNotes");
                mActivity.onPreviewHidden(true);
            }
        });
    }

    private class MyOnModeFinishListener implements SonyHelper.SonyOnModeFinishListener {

        @Override
        public void onModeFinish() {
            Logger2.log("MyOnModeFinishListener.onModeFinish()");
            close();
        }
    }

    private class MyOnModeSelectListener implements SonyHelper.SonyOnModeSelectListener {

        @Override
        public void onModeSelect(String str) {
            Logger2.log("MyOnModeFinishListener.onModeSelect()");
            close();
        }
    }
}
