/*
 * Shows a spinner-style control with the current ImageMode next to a "saving as" label. Tapping
 * the control opens ImageModePickerFragment over android.R.id.content, passing the current mode.
 * The mode comes from saved state on recreation, from the EXTRA_INITIAL_MODE argument on first
 * creation, and from setImageMode calls after that. PROCESSING disables the control and hides the
 * label.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.ui.SpinnerImitation;
import com.evernote.android.multishotcamera.util.ActivityVisibilityHelper;
import com.evernote.android.multishotcamera.util.AnimatorCompat;

public class GallerySavingAsFragment extends Fragment {

    /**
     * Key for the saved-instance bundle. The public key below is used for fragment arguments.
     */
    private static final String EXTRA_MODE = "EXTRA_MODE";
    public static final String EXTRA_INITIAL_MODE = "EXTRA_INITIAL_MODE";

    private ImageMode mImageMode;

    private SpinnerImitation mSpinnerImitation;

    private TextView mTextViewSavingAs;

    /**
     * The arguments carry only the starting mode, and onViewCreated reads it on first creation.
     */
    public static GallerySavingAsFragment create(ImageMode mode) {
        GallerySavingAsFragment fragment = new GallerySavingAsFragment();
        fragment.setArguments(createArgs(mode));

        return fragment;
    }

    public static Bundle createArgs(ImageMode mode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_INITIAL_MODE, mode);

        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the mode last stored by onSaveInstanceState. It is still null if no mode was
        // set at that time.
        if (savedInstanceState != null) {
            mImageMode = savedInstanceState.getParcelable(EXTRA_MODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_gallery_saving_as, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mImageMode != null) {
            outState.putParcelable(EXTRA_MODE, mImageMode);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mSpinnerImitation = (SpinnerImitation) view.findViewById(R.id.amsc_spinnerImitation);
        mSpinnerImitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built at click time, so it gets the mode current at that moment.
                ImageModePickerFragment pickerFragment = ImageModePickerFragment.create(mImageMode);
                ActivityVisibilityHelper.get(requireActivity()).addFragment(android.R.id.content, pickerFragment, 0, "ImageModePickerFragment");
            }
        });
        mTextViewSavingAs = (TextView) view.findViewById(R.id.amsc_textView_saving_as);

        // Arguments are used only on first creation. After recreation savedInstanceState is
        // non-null, so the saved mode, even a missing one, is not replaced by the initial one.
        // This path requires arguments to be set, as create does.
        if (mImageMode == null && savedInstanceState == null) {
            mImageMode = getArguments().getParcelable(EXTRA_INITIAL_MODE);
        }

        if (mImageMode != null) {
            setImageMode(mImageMode);
        }
    }

    /**
     * The views are updated only once they exist, but the mode is always stored, so onViewCreated
     * applies it later. For example, PROCESSING disables the control and fades the label to
     * INVISIBLE.
     */
    public void setImageMode(ImageMode mode) {
        if (mSpinnerImitation != null) {
            mSpinnerImitation.setImageMode(mode);
            boolean enabled = mode != ImageMode.PROCESSING;
            mSpinnerImitation.setEnabled(enabled);
            AnimatorCompat.visibility(mTextViewSavingAs, enabled ? View.VISIBLE : View.INVISIBLE);
        }

        mImageMode = mode;
    }
}
