/*
 * Builds the note editor's formatting toolbar: a horizontally scrolling row of formatting buttons
 * plus an arrow that points toward the hidden side and jumps the row when tapped. scrollState
 * records the arrow direction: -2 means not yet evaluated, 0 no arrow, 1 right and -1 left. Scroll
 * callbacks and each global layout pass call updateArrowVisibility to recompute it. A child set
 * with setRestoreScrollToChild is scrolled back into view on a later layout pass.
 */
package com.evernote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.widget.EvernoteTextView;
import com.evernote.ui.widget.ObservableHorizontalScrollView;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class NoteEditorToolbar extends RelativeLayout {

    protected static final Logger2 logger = ErrorLogger.createLogger(NoteEditorToolbar.class.getSimpleName(), "tag", NoteEditorToolbar.class.getSimpleName(), null);
    private float arrowFillerWidth;
    private LinearLayout formattingLayout;
    private View arrowLayout;
    private View fillerForArrow;
    protected EvernoteTextView arrow;
    private String leftArrowText;
    private String rightArrowText;
    protected boolean restoring;
    protected ObservableHorizontalScrollView scrollView;
    protected int scrollState = -2;
    protected boolean pendingScroll;
    private View scrollTarget;

    public NoteEditorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.note_editor_layout, this);

        arrowFillerWidth = context.getResources().getDimension(R.dimen.note_editor_filler_for_arrow);

        scrollView = findViewById(R.id.editor_layout);
        fillerForArrow = findViewById(R.id.filler_for_arrow);
        arrow = findViewById(R.id.arrow);
        formattingLayout = (LinearLayout) findViewById(R.id.formatting_layout);
        arrowLayout = findViewById(R.id.arrow_layout);

        leftArrowText = context.getString(R.string.puck_left_arrow);
        rightArrowText = context.getString(R.string.puck_right_arrow);

        // While restoring, intermediate scroll positions are ignored; the arrow is recomputed once
        // the restore scroll stops.
        scrollView.addOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (!restoring) {
                    updateArrowVisibility();
                }
            }

            public void onScrollStopped(int l, int t, int oldl, int oldt) {
                restoring = false;
                updateArrowVisibility();
            }

            public void onStartScrolling(int l, int t, int oldl, int oldt) {
            }
        });

        // These buttons and their padding views are hidden. The inflated layout must contain every
        // one of these ids, since the findViewById results are used without null checks.
        final int remove[] = {R.id.strikethrough,
                R.id.subscript,
                R.id.superscript,
                R.id.horizontal_rule,
                R.id.strikethrough_padding,
                R.id.subscript_padding,
                R.id.superscript_padding,
                R.id.horizontal_rule_padding};

        for (int removeId : remove) {
            findViewById(removeId).setVisibility(View.GONE);
        }

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                arrow.setEnabled(false);
                // Jumps 80% of the visible width in the arrow's direction, e.g. 400 px for a 500
                // px wide row; in state 0 or -2 nothing scrolls. The arrow stays disabled for 500
                // ms so repeated taps do not queue further scrolls.
                int scroll = (int) (scrollView.getWidth() * 0.80f);
                switch (scrollState) {
                    case -1:
                        scrollView.smoothScrollBy(-scroll, 0);
                        break;
                    case 1:
                        scrollView.smoothScrollBy(scroll, 0);
                        break;
                }
                postDelayed(enableArrowRunnable, 500);
            }
        });
    }

    protected Runnable enableArrowRunnable = new Runnable() {
        @Override
        public void run() {
            arrow.setEnabled(true);
        }
    };

    protected void updateArrowVisibility() {
        // The filler width reserved for the arrow is subtracted so it does not count as formatting
        // content.
        float formattingWidth = formattingLayout.getWidth() - arrowFillerWidth;
        float width = scrollView.getWidth();

        String text = null;
        int visibility = View.GONE;

        // no arrow is needed if everything fits on screen
        if (formattingWidth <= width) {
            int newState = 0;
            scrollState = newState;
        } else {
            // keep the current direction while it can still scroll
            if (scrollState == -1 || scrollState == 1) {
                if (scrollView.canScrollHorizontally(scrollState)) {
                    return;
                }
            }

            int newState;

            // Otherwise the arrow switches to the other direction, or to the first one that can
            // scroll. Example: from state -2 at the left edge, scrolling right is possible, so a
            // right arrow appears and the state becomes 1. Once the right edge is reached, state 1
            // can no longer scroll right, so the left branch shows a left arrow and sets state -1.
            if (scrollState != 1 && scrollView.canScrollHorizontally(1)) {
                text = rightArrowText;
                visibility = View.VISIBLE;
                newState = 1;
            } else if (scrollState != -1 && scrollView.canScrollHorizontally(-1)) {
                text = leftArrowText;
                visibility = View.VISIBLE;
                newState = -1;
            } else {
                visibility = View.GONE;
                newState = 0;
            }
            scrollState = newState;
        }
        // Visibility and text are written only when they change; hiding the arrow leaves its old
        // text in place.
        if (arrowLayout.getVisibility() != visibility) {
            arrowLayout.setVisibility(visibility);
            fillerForArrow.setVisibility(visibility);
        }
        if (text != null) {
            if (!arrow.getText().equals(text)) {
                arrow.setText(text);
            }
        }
    }

    protected void scrollToRestoreChild() {
        boolean reset = false;
        // Restores only after the row has been laid out (a non-zero right edge) and only for a
        // direct child of the formatting row. Otherwise scrollTarget is kept for the next layout
        // pass.
        if (scrollTarget != null && formattingLayout.getRight() != 0) {
            for (int i = 0; i < formattingLayout.getChildCount(); i++) {
                View child = formattingLayout.getChildAt(i);
                if (child == scrollTarget) {
                    // restoring is set before the smooth scroll so the scroll listener skips arrow
                    // updates until the scroll stops.
                    restoring = true;
                    reset = true;
                    scrollView.smoothScrollTo(scrollTarget.getLeft(), scrollTarget.getTop());
                    break;
                }
            }
        }
        if (reset) {
            scrollTarget = null;
        }
    }


    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Resetting to -2 makes updateArrowVisibility choose a direction from scratch after a
            // size change. The fading edge length is set to match the arrow's width.
            scrollState = -2;
            scrollView.setFadingEdgeLength(arrowLayout.getWidth());
            scrollToRestoreChild();
            updateArrowVisibility();
        }
    };

    @Override
    public void onAttachedToWindow() {
        ViewUtils.addGlobalLayoutListener(scrollView, layoutListener);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewUtils.removeGlobalLayoutListener(scrollView.getViewTreeObserver(), layoutListener);
    }

    public void setRestoreScrollToChild(View child) {
        scrollTarget = child;
    }
}
