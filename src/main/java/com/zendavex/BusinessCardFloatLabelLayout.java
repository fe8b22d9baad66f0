/*
 * Extends the floating label layout with an image view child, id linked_in_icon, placed 4dp right
 * of the label, sized to its height, and faded and slid in and out together with it. Placement is
 * recomputed by a global layout listener registered when the edit text is added.
 * setLinkedInIconVisible decides whether the show animation ends opaque or transparent.
 */
package com.zendavex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evernote.android.multishotcamera.util.AnimatorCompat;
import com.evernote.android.multishotcamera.util.ViewUtil;
import com.evernote.ui.widget.EvernoteEditText;
import com.obnevio.verse.R;

public final class BusinessCardFloatLabelLayout extends FloatLabelLayout {

    /**
     * Set when an ImageView child with id linked_in_icon is added; the show, hide and visibility
     * methods use it without a null check, so the layout needs that child.
     */
    protected ImageView linkedInIcon;

    /**
     * Target alpha for the show animation; false by default, so the icon fades in to fully
     * transparent until enabled.
     */
    private boolean linkedInIconVisible;

    public BusinessCardFloatLabelLayout(final Context context) {
        super(context);
    }

    public BusinessCardFloatLabelLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BusinessCardFloatLabelLayout(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void hideLabel() {
        super.hideLabel();
        hideLinkedInIcon();
    }

    @Override
    public final void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        if (child instanceof EvernoteEditText) {
            child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Last label size seen; params are rebuilt only when it changes, so the
                // setLayoutParams call below does not repeat its work on every later layout pass.
                private int lastHeight;
                private int lastWidth;

                @Override
                public void onGlobalLayout() {
                    if (label != null
                            && linkedInIcon != null
                            && (label.getWidth() != lastWidth || label.getHeight() != lastHeight)) {
                        lastWidth = label.getWidth();
                        lastHeight = label.getHeight();

                        // Place the linked in icon 4dp to the right of the label, sized to the label's height
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(linkedInIcon.getLayoutParams());
                        // Example: a label 120px wide on a 2x density screen gives a left margin
                        // of 120 + 8 = 128px.
                        lp.leftMargin = label.getWidth() + ViewUtil.dpToPixels(getContext(), 4f);
                        lp.width = lp.height = label.getHeight();
                        linkedInIcon.setLayoutParams(lp);
                    }
                }
            });
        } else if (child instanceof ImageView && child.getId() == R.id.linked_in_icon) {
            linkedInIcon = (ImageView) child;
        }
        // Every child still goes through the parent addView, which takes the edit text and its
        // listeners.
        super.addView(child, index, params);
    }

    @Override
    protected void showLabel() {
        super.showLabel();
        showLinkedInIcon();
    }

    protected void hideLinkedInIcon() {
        // Animate the linked in icon down, over 150ms
        AnimatorCompat.from(linkedInIcon)
                .alpha(0f)
                .translationY(linkedInIcon.getHeight())
                .setDuration(150)
                .withEndAction(new AnimatorCompat.EndAction() {
                    @Override
                    public void run(final boolean b) {
                        // Set to GONE only once the fade ends, so the icon stays drawn during the
                        // animation.
                        linkedInIcon.setVisibility(View.GONE);
                    }
                });
    }

    protected void showLinkedInIcon() {
        // Show icon
        linkedInIcon.setVisibility(View.VISIBLE);

        linkedInIcon.setAlpha(0f);
        linkedInIcon.setTranslationY(linkedInIcon.getHeight());

        // Uses the view's own animator, which starts on its own without start().
        linkedInIcon.animate()
                .alpha(linkedInIconVisible ? 1f : 0f)
                .translationY(0)
                .setDuration(150)
                .setListener(null);
    }

    public void setLinkedInIconVisible(final boolean visible) {
        if (visible != linkedInIconVisible) {
            linkedInIconVisible = visible;
            // Becoming visible replays the show animation only while the icon is VISIBLE; becoming
            // hidden runs the hide animation unless the icon is already GONE.
            if (linkedInIconVisible && linkedInIcon.getVisibility() == View.VISIBLE) {
                showLinkedInIcon();
            } else if (!linkedInIconVisible && linkedInIcon.getVisibility() != View.GONE) {
                hideLinkedInIcon();
            }
        }
    }
}
