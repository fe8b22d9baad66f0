/*
 * Shows the gallery's bottom bar: save and ignore buttons, plus a two-tab switcher that picks
 * document (tab 0) or photo (tab 1) mode for the current image. onCreate reads the mode and
 * screenshot flag from saved state or arguments, and onViewCreated applies them to the switcher.
 * The host can later push new values through setMode and applyScreenshotState. Tapping a tab
 * writes the chosen mode back into the current image through its controller's builder. A pre-draw
 * listener fades and disables the switcher whenever ViewUtil reports it hidden inside the button
 * container.
 */
package com.evernote.android.collect.gallery;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.evernote.android.collect.image.CollectImageController;
import com.evernote.android.collect.image.CollectImageMode;
import com.evernote.android.collect.experiment.CollectImageTypeCopyGroup;
import com.evernote.android.collect.view.ModeSwitcherLayout;
import com.evernote.client.gtm.tests.CollectImageTypeCopyTest;
import com.evernote.android.multishotcamera.util.ViewUtil;
import com.obnevio.verse.R;
import ui.theme.util.ThemeUtils;

public class CollectBottomBarFragment extends Fragment {

    private static final String EXTRA_MODE = "EXTRA_MODE";
    private static final String IS_SCREENSHOT = "IS_SCREENSHOT";

    /**
     * Set in onAttach by casting the context. Any host other than CollectGalleryActivity fails
     * there with a ClassCastException.
     */
    private CollectGalleryActivity activity;

    private ViewGroup buttonContainer;
    private ModeSwitcherLayout modeSwitcher;
    private CollectImageMode mode;
    private TextView firstTabText;
    private boolean screenshot;

    /**
     * One listener instance is kept, so onDestroyView removes the same object that onViewCreated
     * registered.
     */
    private final PreDrawListener preDrawListener = new PreDrawListener();

    public static CollectBottomBarFragment newInstance(CollectImageMode mode, boolean isScreenshot) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_MODE, mode);
        arguments.putBoolean(IS_SCREENSHOT, isScreenshot);

        CollectBottomBarFragment fragment = new CollectBottomBarFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Mirrors the tab listener's mapping: DOCUMENT gives 0 and PHOTO gives 1. Any other mode
     * throws IllegalStateException.
     */
    private int modeToTabIndex(CollectImageMode mode) {
        switch (mode) {
            case PHOTO:
                return 1;
            case DOCUMENT:
                return 0;
            default:
                throw new IllegalStateException("not implemented");
        }
    }

    public ViewGroup getButtonContainer() {
        return buttonContainer;
    }

    /**
     * Does nothing before the view exists, and also when the mode is unchanged. Before the view
     * exists the stored mode is not updated either, so onViewCreated falls back to the mode from
     * arguments or saved state.
     */
    public void setMode(CollectImageMode mode) {
        if (modeSwitcher != null && this.mode != mode) {
            this.mode = mode;
            modeSwitcher.setSelectedIndex(modeToTabIndex(mode));
        }
    }

    /**
     * The flag is stored even when no view exists, so onViewCreated can apply it later. With a
     * view, a screenshot dims the first tab label, selects the photo tab and disables the left
     * tab. Clearing the flag re-enables the left tab and restores its color but leaves the
     * selection as it is.
     */
    public void applyScreenshotState(boolean screenshot) {
        if (this.screenshot != screenshot) {
            this.screenshot = screenshot;
        }

        if (modeSwitcher != null) {
            if (screenshot) {
                firstTabText.setTextColor(ThemeUtils.resolveColor(activity, R.attr.typeTertiary));
                modeSwitcher.setSelectedIndex(modeToTabIndex(CollectImageMode.PHOTO));
                modeSwitcher.setLeftViewEnabled(false);
            } else {
                firstTabText.setTextColor(ThemeUtils.resolveColor(activity, R.attr.typeSecondary));
                modeSwitcher.setLeftViewEnabled(true);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CollectGalleryActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority because onSaveInstanceState writes the same keys. After
        // rotation, for example, a mode changed through setMode is restored instead of the initial
        // argument.
        Bundle arguments = savedInstanceState != null ? savedInstanceState : getArguments();
        if (arguments != null) {
            mode = arguments.getParcelable(EXTRA_MODE);
            screenshot = arguments.getBoolean(IS_SCREENSHOT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collect_fragment_bottom_bar, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mode is null when neither arguments nor saved state held it. In that case the key is
        // skipped, and the next read yields null again.
        if (mode != null) {
            outState.putParcelable(EXTRA_MODE, mode);
        }
        outState.putBoolean(IS_SCREENSHOT, screenshot);
    }

    @Override
    public void onDestroyView() {
        // Once the view is attached, pre-draw listeners added to the container's observer are
        // merged into the window's observer. Removal is therefore attempted on both, so the
        // listener no longer fires after the view is gone.
        buttonContainer.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        View container = view.findViewById(R.id.collect_container);

        buttonContainer = view.findViewById(R.id.collect_button_container);

        TextView saveButton = view.findViewById(R.id.collect_save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.clearSelection();
            }
        });

        TextView deleteButton = view.findViewById(R.id.collect_ignore_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.confirmDelete();
            }
        });

        modeSwitcher = view.findViewById(R.id.collect_mode_switcher_layout);
        modeSwitcher.setTabSelectedListener(new ModeSwitcherLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Positions follow modeToTabIndex. In the empty state there is no current image,
                // so a tap changes nothing. Otherwise the image's mode is rewritten only when it
                // differs, which avoids an apply that would change nothing.
                CollectGalleryActivity activity = CollectBottomBarFragment.this.activity;
                CollectImageMode newMode;
                switch (position) {
                    case 0:
                        newMode = CollectImageMode.DOCUMENT;
                        break;
                    case 1:
                        newMode = CollectImageMode.PHOTO;
                        break;
                    default:
                        throw new IllegalStateException("not implemented");
                }
                if (!activity.isEmptyState()) {
                    CollectImageController imageController = activity.getImageAt(activity.getCurrentPosition());
                    if (newMode != imageController.getMode()) {
                        CollectImageController.Builder builder = imageController.edit();
                        builder.setMode(newMode);
                        builder.apply();
                    }
                }
            }
        });

        activity.getDataSource();
        // Tab labels come from the experiment's copy group, so the text on each tab depends on the
        // group this user is assigned to.
        CollectImageTypeCopyGroup copyGroup = CollectImageTypeCopyTest.getCollectTestGroup().getCollectImageTypeCopyGroup();
        ((TextView) modeSwitcher.findViewById(R.id.image_mode_switcher_tab_1)).setText(copyGroup.getFirstTabStringRes());
        ((TextView) modeSwitcher.findViewById(R.id.image_mode_switcher_tab_2)).setText(copyGroup.getSecondTabStringRes());

        // Kept so applyScreenshotState can recolor this label whenever the screenshot flag is
        // applied.
        firstTabText = modeSwitcher.findViewById(R.id.image_mode_switcher_tab_1);


        // Selection is applied before the screenshot state, so a screenshot keeps the forced
        // photo tab.
        if (mode != null) {
            modeSwitcher.setSelectedIndex(modeToTabIndex(mode));
        }

        // modeSwitcher is now set, so this call actually updates the views and does not just store
        // the flag.
        applyScreenshotState(screenshot);

        CoordinatorLayout.LayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams) container.getLayoutParams();
        // The cast requires the container's parent to be a CoordinatorLayout. Unlike the education
        // screens, the behavior gets only the button container and null for the second view.
        containerLayoutParams.setBehavior(new SnackbarBehavior(buttonContainer, null));

        ViewTreeObserver viewTreeObserver = buttonContainer.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(preDrawListener);

        // Deletions still pending when the view is recreated get their undo prompt shown again.
        // Posting to the main looper delays the prompt until the current view setup has finished.
        final int pendingDeletedCount = activity.getPendingDeletedCount();
        if (pendingDeletedCount > 0) {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    activity.showUndoOptionImage(pendingDeletedCount);
                }
            });
        }
    }

    /**
     * lastState starts as false, so on the first frame the switcher is animated only if it is
     * already hidden. After that, only a change in hidden state starts a new 250 ms fade, and a
     * running fade is cancelled first so two animators never drive alpha at once.
     */
    private class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        private boolean lastState;
        private ObjectAnimator animator;

        @Override
        public boolean onPreDraw() {
            boolean hidden = ViewUtil.isHidden(buttonContainer, modeSwitcher);
            if (lastState != hidden) {
                lastState = hidden;

                modeSwitcher.setEnabled(!hidden);

                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }

                animator = ObjectAnimator.ofFloat(modeSwitcher, "alpha", hidden ? 0f : 1f);
                animator.setDuration(250);
                animator.setInterpolator(SnackbarBehavior.fastOutSlowInInterpolator);
                animator.start();
            }

            // Returning true lets every frame draw. The listener only watches visibility and never
            // blocks drawing.
            return true;
        }
    }
}
