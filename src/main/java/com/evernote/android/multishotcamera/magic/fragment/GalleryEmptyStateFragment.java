/*
 * Toggles an illustration and a text view that together form an empty-gallery message. The
 * requested state is stored in mEmptyState, so showEmptyState can be called before the view
 * exists, and onViewCreated applies it later without animation.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.util.AnimatorCompat;

public class GalleryEmptyStateFragment extends Fragment {

    public static final String TAG = "GalleryEmptyStateFragment";

    /**
     * Holds the image and the text view. It stays null until onViewCreated, and until then
     * showEmptyState only records the state.
     */
    private View[] mViews;

    private boolean mEmptyState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_gallery_empty_state, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mViews = new View[2];
        mViews[0] = view.findViewById(R.id.amsc_svg_image_view);
        mViews[1] = view.findViewById(R.id.amsc_textView);

        showEmptyState(mEmptyState, false);
    }

    public void showEmptyState(boolean show, boolean animate) {
        mEmptyState = show;

        // INVISIBLE rather than GONE keeps the views' layout space, so hiding them does not shift
        // the surrounding layout.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;

        if (mViews != null) {
            for (View view : mViews) {
                // The animated path goes through AnimatorCompat.visibility, and the plain path
                // sets visibility at once.
                if (animate) {
                    AnimatorCompat.visibility(view, visibility);
                } else {
                    view.setVisibility(visibility);
                }
            }
        }
    }
}
