/*
 * Runs the gallery's top bar, which has a title, a back arrow and a save label; the label calls
 * exit(true) on the hosting MagicGalleryActivity and the arrow calls exit(false). Title text and
 * the empty-state flag can both be set before the view exists, because they are kept in fields and
 * applied in onViewCreated. Outside empty state, the save label is hidden while
 * MagicImageContainer reports images in PROCESSING mode, and callers re-run that check through
 * checkSaveButtonVisibility.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.MagicGalleryActivity;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;
import com.evernote.android.multishotcamera.util.AnimatorCompat;

/**
 * This view contains the toolbar with back arrow and save button
 */
public class GalleryToolbarFragment extends Fragment {

    private static final String EXTRA_SHOW_TEXT = "EXTRA_SHOW_TEXT";

    private MagicGalleryActivity mActivity;
    private TextView mTitleView;
    private TextView mSaveView;

    private CharSequence mText;
    private boolean mEmptyState;

    /**
     * Stores showTextAtStart in the fragment arguments, so the flag stays with the instance when
     * the framework recreates it.
     */
    public static GalleryToolbarFragment create(boolean showTextAtStart) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SHOW_TEXT, showTextAtStart);

        GalleryToolbarFragment fragment = new GalleryToolbarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing in empty state, where showEmptyState decides the label's visibility, or before
     * the view exists. Otherwise any processing image makes the label INVISIBLE, which keeps its
     * layout space, and a count of zero makes it VISIBLE again.
     */
    public void checkSaveButtonVisibility() {
        if (!mEmptyState && mSaveView != null) {
            int processing = MagicImageContainer.instance().getSize(ImageMode.PROCESSING, false);
            int saveVisibility = processing > 0 ? View.INVISIBLE : View.VISIBLE;
            AnimatorCompat.visibility(mSaveView, saveVisibility);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MagicGalleryActivity, because any other context throws
        // ClassCastException here; both click handlers below rely on this reference.
        mActivity = (MagicGalleryActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_gallery_toolbar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mTitleView = (TextView) view.findViewById(R.id.amsc_textView);
        mSaveView = (TextView) view.findViewById(R.id.amsc_textView_save);

        // Applies a title that setText stored before the view existed, then drops the pending copy
        // so that only the view holds it.
        if (mText != null) {
            mTitleView.setText(mText);
            mText = null;
        }

        ImageView backView = (ImageView) view.findViewById(R.id.amsc_imageView_back);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Both views share one listener, and the clicked view's id picks whether the
                // activity exits with saving or without.
                if (id == R.id.amsc_textView_save) {
                    mActivity.exit(true);
                } else if (id == R.id.amsc_imageView_back) {
                    mActivity.exit(false);
                }
            }
        };
        mSaveView.setOnClickListener(listener);
        backView.setOnClickListener(listener);

        // New views start with their layout's visibility, so a stored empty state is applied again
        // here without animation. The processing check that follows then returns early.
        if (mEmptyState) {
            showEmptyState(true, false);
        }
        checkSaveButtonVisibility();
    }

    public void setText(CharSequence text) {
        if (mTitleView != null) {
            mTitleView.setText(text);
        } else {
            //set text once the view is created
            mText = text;
        }
    }

    /**
     * Can be called before the view exists: the null checks skip the views and only the flag is
     * stored, and onViewCreated applies it later. INVISIBLE keeps both views' space, so the bar's
     * layout does not shift.
     */
    public void showEmptyState(boolean emptyState, boolean animated) {
        //show / hide
        int visibility = emptyState ? View.INVISIBLE : View.VISIBLE;

        if (mSaveView != null) {
            if (animated) {
                AnimatorCompat.visibility(mSaveView, visibility);
            } else {
                mSaveView.setVisibility(visibility);
            }
        }

        if (mTitleView != null) {
            if (animated) {
                AnimatorCompat.visibility(mTitleView, visibility);
            } else {
                mTitleView.setVisibility(visibility);
            }
        }
        mEmptyState = emptyState;
    }
}
