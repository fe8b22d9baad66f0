/*
 * Shows a tray with an illustration and a description that are chosen by a Mode, and fades it in
 * and out by changing the root view's alpha. A camera state change is mapped to a Mode by
 * showModeForState. showMode then fades the tray out, and in the fade's end action it sets the new
 * image and text and fades back in only if shouldShow still holds. The current Mode is kept across
 * recreation through the saved-instance bundle. The view fields are set from onViewCreated until
 * onDestroyView, and updateViewVisibility runs its end action at once when no view exists.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evernote.android.camera.util.RotationUtil;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.BaseMagicCameraActivity;
import com.evernote.android.multishotcamera.magic.state.State;
import com.evernote.android.multishotcamera.ui.RotateContainer;
import com.evernote.android.multishotcamera.util.AnimatorCompat;

public class FleTrayFragment extends BaseMagicFragment {

    public static final String TAG = "FleTrayFragment";
    private static final String MODE = "MODE";
    /**
     * Length of each alpha fade in milliseconds.
     */
    private static final long ANIMATION_DURATION = 250;

    /**
     * Each constant pairs a drawable with a description string, and updateViewValues reads both.
     * An enum is Serializable, which lets onSaveInstanceState store the current value.
     */
    public enum Mode {
        CONTRAST(R.drawable.amsc_vd_scanning_documents_image, R.string.amsc_fle_contrast_description),
        OUT_OF_SELFIE(R.drawable.amsc_vd_fle_out_of_selfie_image, R.string.amsc_fle_out_of_selfie_description),
        PHOTO(R.drawable.amsc_vd_fle_photo_image, R.string.amsc_fle_photo_description),
        SCAN_EVERYTHING(R.drawable.amsc_vd_fle_scan_everything_image, R.string.amsc_fle_scan_everything_description),
        TILT(R.drawable.amsc_vd_fle_tilt_image, R.string.amsc_fle_tilt_description),
        ;

        private final int mVdId;
        private final int mDescriptionId;

        Mode(@DrawableRes int vdId, @StringRes int descriptionId) {
            mVdId = vdId;
            mDescriptionId = descriptionId;
        }
    }

    private View mContainer;
    private TextView mTextView;
    private ImageView mImageView;
    /**
     * Null until showMode runs or a saved value is restored, and while it is null shouldShow is
     * false, so the tray stays hidden.
     */
    private Mode mMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores only when no mode is set yet, so a showMode call made before onCreate is not
        // overwritten by the saved value.
        if (savedInstanceState != null && mMode == null) {
            mMode = (Mode) savedInstanceState.getSerializable(MODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_fle_tray, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mContainer = view;
        mImageView = (ImageView) view.findViewById(R.id.amsc_image_view);
        mTextView = (TextView) view.findViewById(R.id.amsc_textView_description);

        // In portrait the root is rotated by 90 degrees, and the text gets a bottom margin equal
        // to the gap between the portrait tray height and the landscape tray width. For example, a
        // height of 200 and a width of 160 give a delta and margin of 40. If the two are equal,
        // the margin is left as the layout set it.
        if (!RotationUtil.isLandscape(getContext())) {
            if (view instanceof RotateContainer) {
                ((RotateContainer) view).setOrientation(90);

                int trayHeight = mActivity.getTrayHeightPort();
                int trayWidth = mActivity.getTrayWidthLand();
                int delta = Math.abs(trayHeight - trayWidth);
                if (delta > 0) {
                    // The cast requires the description view to sit inside a LinearLayout.
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
                    mParams.bottomMargin = delta;
                    mTextView.setLayoutParams(mParams);
                }
            }
        }

        boolean isScanning = shouldShow();
        // Sets the starting alpha without animation, so a recreated tray appears at once in its
        // final state.
        updateViewVisibility(isScanning, false, null);
        updateViewValues(mMode);
    }

    @Override
    public void onDestroyView() {
        // Clearing these makes later calls such as onPreviewHidden and updateViewVisibility see a
        // null container and skip all view work.
        mContainer = null;
        mTextView = null;
        mImageView = null;
        super.onDestroyView();
    }

    @Override
    public void onStateChangeExtension(State oldState, State currentState) {
        showModeForState(currentState);
    }

    @Override
    public void onPreviewHidden(boolean hidden) {
        if (mContainer == null) {
            return;
        }

        // If the preview hides while the tray is visible or mid-fade, showMode fades it to 0,
        // because it sees the preview hidden. If alpha is already 0, only a running animation is
        // stopped. The branch for a shown preview mirrors this: showMode fades out and back in
        // unless alpha is already 1.
        if (hidden) {
            // should hide
            if (mContainer.getAlpha() != 0) {
                showMode(mMode);
            } else {
                mContainer.animate().cancel();
            }
        } else {
            // should show
            if (mContainer.getAlpha() != 1) {
                showMode(mMode);
            } else {
                mContainer.animate().cancel();
            }
        }
    }

    /**
     * Fades in with the current text and image, and only when shouldShow holds.
     */
    public void show() {
        if (shouldShow()) {
            updateViewVisibility(true, true, null);
        }
    }

    public void showModeForState(State state) {
        // SELFIE gives OUT_OF_SELFIE when the device has more than one camera and PHOTO otherwise.
        // MAGIC gives SCAN_EVERYTHING and MANUAL gives PHOTO. Any other state leaves the mode and
        // the tray unchanged.
        switch (state) {
            case SELFIE:
                showMode(mCameraHolder.getCameraCount() > 1 ? Mode.OUT_OF_SELFIE : Mode.PHOTO);
                return;
            case MAGIC:
                showMode(Mode.SCAN_EVERYTHING);
                return;
            case MANUAL:
                showMode(Mode.PHOTO);
        }
    }

    public void showMode(final Mode mode) {
        // Stored first, so the end action below and any later save or onPreviewHidden call use the
        // newest mode.
        mMode = mode;

        // While the preview is hidden the tray only fades out. The new values are applied when
        // onPreviewHidden(false) calls showMode again.
        if (isPreviewHidden()) {
            updateViewVisibility(false, true, null);
            return;
        }

        // Fades out first, so the image and text are swapped while the tray is invisible. The end
        // action reads mMode rather than the parameter, so if showMode is called again, the latest
        // mode wins. It runs whether or not the fade was cancelled, and at once if no fade was
        // needed.
        updateViewVisibility(false, true, new AnimatorCompat.EndAction() {
            @Override
            public void run(boolean cancelled) {
                if (isVisible()) {
                    updateViewValues(mMode);
                    boolean isScanning = shouldShow();
                    if (isScanning) {
                        updateViewVisibility(true, true, null);
                    }
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null mode is not written, so onCreate leaves mMode null after restore.
        if (mMode != null) {
            outState.putSerializable(MODE, mMode);
        }
    }

    private boolean shouldShow() {
        // The tray shows only when a mode is set, the activity is attached, the preview tray and
        // the image container are both empty, and the preview is not hidden.
        boolean show = mMode != null &&
                mActivity != null &&
                mActivity.getImagePreviewFragment().isTrayEmpty() &&
                mImageContainer.isEmpty(false) &&
                !isPreviewHidden();

        return show;
    }

    private void updateViewValues(Mode mode) {
        // Does nothing when there is no mode or the views were released by onDestroyView.
        if (mode != null && mImageView != null && mTextView != null) {
            mImageView.setImageResource(mode.mVdId);

            String title;
            // When the intent comes from OCR, a second description string is appended to the
            // mode's description.
            if (mActivity.getMagicIntent().isFromOCR()) {
                title = getString(mode.mDescriptionId) + getString(R.string.amsc_fle_description2);
            } else {
                title = getString(mode.mDescriptionId);
            }
            mTextView.setText(title);
        }
    }

    private void updateViewVisibility(boolean show, boolean animate, AnimatorCompat.EndAction endAction) {
        // With no view there is nothing to fade, but the end action still runs with false, so the
        // caller's chain continues. Its view updates are then skipped by the null checks.
        if (mContainer == null) {
            if (endAction != null) {
                endAction.run(false);
            }

            return;
        }

        float alpha = show ? 1f : 0f;
        // Animates only when asked to and when the target differs from the current alpha. Any
        // running fade is cancelled first so two fades do not fight. Otherwise alpha is set
        // directly and the end action runs at once: for example, hiding a tray whose alpha is
        // already 0 calls it immediately.
        if (animate && alpha != mContainer.getAlpha()) {
            mContainer.animate().cancel();
            AnimatorCompat.from(mContainer)
                    .withLayer()
                    .alpha(alpha)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(ANIMATION_DURATION)
                    .withEndAction(endAction);
        } else {
            mContainer.setAlpha(alpha);
            if (endAction != null) {
                endAction.run(false);
            }
        }
    }
}
