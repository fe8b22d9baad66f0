/*
 * Base for full-screen education fragments. It inflates one shared layout and looks up the title,
 * description, legal text, action button, illustration and container into protected fields. It
 * also attaches a SnackbarBehavior to the container. Subclasses override onViewCreated and must
 * call super first, as @CallSuper requires, so these fields are set before they fill in texts and
 * click listeners.
 */
package com.evernote.android.collect.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.obnevio.verse.R;

public abstract class CollectFleFragment extends Fragment {
    /**
     * All view fields stay null until onViewCreated runs.
     */
    protected ViewGroup container;
    protected ImageView illustration;
    protected TextView yesButton;
    protected TextView legalView;
    protected TextView titleView;
    protected TextView descriptionView;

    private SnackbarBehavior behavior;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Returns null before onViewCreated has run.
     */
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collect_fragment_fle, container, false);
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.collect_textView_title);
        descriptionView = view.findViewById(R.id.collect_textView_description);
        legalView = view.findViewById(R.id.collect_textView_legal);
        yesButton = view.findViewById(R.id.collect_textView_yes);
        illustration = view.findViewById(R.id.collect_svgImageView);
        container = view.findViewById(R.id.collect_container);
        coordinatorLayout = view.findViewById(R.id.collect_coordinator_layout);

        View buttonContainer = view.findViewById(R.id.collect_button_container);
        View scrollView = view.findViewById(R.id.collect_scrollView);

        // The behavior receives both the button container and the scroll view. The cast that
        // follows requires the container to sit directly in a CoordinatorLayout.
        behavior = new SnackbarBehavior(buttonContainer, scrollView);
        CoordinatorLayout.LayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams) container.getLayoutParams();
        containerLayoutParams.setBehavior(behavior);
    }
}
