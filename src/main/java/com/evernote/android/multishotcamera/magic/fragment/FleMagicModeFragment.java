/*
 * An intro overlay for magic mode, shown until it is dismissed once; a boolean preference records
 * the dismissal. shouldShow reads that preference unless the intent forces the overlay. mShowing
 * is set on attach and cleared by hide, which removes the fragment through
 * ActivityVisibilityHelper and tells the activity the preview is visible again. hideForever writes
 * the preference before hiding. In OCR launches the overlay hides itself as soon as its view is
 * created.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.BaseMagicCameraActivity;
import com.evernote.android.multishotcamera.magic.MagicCameraSimpleActivity;
import com.evernote.android.multishotcamera.magic.data.MagicPref;
import com.evernote.android.multishotcamera.util.ActivityVisibilityHelper;

public class FleMagicModeFragment extends BaseMagicFragment {

    public static final String TAG = "FleMagicModeFragment";

    /**
     * True from attach until hide; back presses are consumed only while it is set.
     */
    private boolean mShowing;

    public static boolean shouldShow(BaseMagicCameraActivity activity) {
        return !MagicPref.getBoolean(activity, "FLE_MAGIC_MODE_SHOWN", false) || activity.getMagicIntent().isForceShowMagicModeFle();
    }

    public boolean isShowing() {
        return mShowing;
    }

    private void hide() {
        mShowing = false;

        ActivityVisibilityHelper.get(mActivity).removeFragment(this, 4099);
        mActivity.onPreviewHidden(false);
    }

    private void hideForever() {
        // Written before hiding so the overlay stays away on later launches unless the intent
        // forces it.
        MagicPref.setBoolean(mActivity, "FLE_MAGIC_MODE_SHOWN", true);

        hide();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mShowing = true;
        mActivity.onPreviewHidden(true);
    }

    @Override
    public boolean onBackPressed() {
        if (mShowing) {
            hideForever();
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_fle_magic_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if(mActivity.getMagicIntent().isFromOCR()) {
            // OCR launches never show it, and because the preference is not written here, it can
            // still appear in a later non-OCR launch.
            hide();
        }
        else if (!mShowing) {
            // Reached when hide ran before this view was created; the view stays GONE.
            view.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.amsc_textView_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideForever();
                }
            });

            // The simple camera activity gets its own description text.
            if (mActivity instanceof MagicCameraSimpleActivity) {
                TextView fullDescription = (TextView) view.findViewById(R.id.amsc_fle_full_message);
                fullDescription.setText(R.string.amsc_fle_magic_mode_description_simple);
            }
        }
    }
}
