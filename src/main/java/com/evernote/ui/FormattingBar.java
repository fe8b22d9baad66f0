/*
 * Horizontally scrolling bar of formatting buttons. Under the old layout it shows one arrow
 * pointing to the side where more buttons are hidden. A global layout listener and the scroll
 * listener both call updateArrows, which uses scrollDirection as shared state between calls. When
 * the new formatting bar experiment is on, the arrow views are never looked up and all arrow logic
 * returns early.
 */
package com.evernote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evernote.client.gtm.tests.FormattingBarExperiment;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.widget.ObservableHorizontalScrollView;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

public class FormattingBar extends RelativeLayout {

  static final Logger2 LOG = new Logger2(FormattingBar.class.getSimpleName(), null);
  // -2: not yet determined, 0: no overflow, 1: right arrow shown, -1: left arrow shown
  int scrollDirection = -2;

  TextView arrowText;
  HorizontalScrollView editorScrollView;
  private LinearLayout formattingLayout;
  /**
   * Set after a user scroll to whether an arrow is showing. Scrolls started by scrollToChild leave
   * it alone, and resetOverflowState clears it.
   */
  private boolean hasOverflow;
  private float arrowFillerWidth;
  private String leftArrowText;
  private String rightArrowText;
  private View arrowLayout;
  private View fillerForArrow;
  /**
   * Set by scrollToChild so that the next scroll callback, caused by that programmatic scroll,
   * does not change hasOverflow.
   */
  private boolean ignoreNextScroll;
  private View restoreScrollChild;

  public FormattingBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLayout(context, false);
  }


  Runnable enableArrowRunnable = new Runnable() {
    @Override
    public void run() {
      arrowText.setEnabled(true);
    }
  };


  private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      if (FormattingBarExperiment.Companion.isNewFormattingBarEnabled()) {
        return;
      }

      if (editorScrollView == null || arrowLayout == null) {
        return;
      }

      // Resets the direction so updateArrows decides from scratch after each layout pass. Any
      // pending restore scroll is started before the arrow is chosen.
      scrollDirection = -2;
      final int arrowSpace = arrowLayout.getWidth();
      editorScrollView.setFadingEdgeLength(arrowSpace);
      clearRestoreChild();
      updateArrows();
    }
  };

  public boolean isViewVisible(View view) {
    return ViewUtils.isChildVisible(editorScrollView, view);
  }

  /**
   * @return true when the scroll view is scrolled all the way to the right
   */
  public boolean isAtEnd() {
    // Also true when the row fits entirely and cannot scroll at all.
    return !editorScrollView.canScrollHorizontally(1);
  }

  public boolean hasOverflow() {
    return hasOverflow;
  }

  @Override
  public void onAttachedToWindow() {
    ViewUtils.addOnGlobalLayoutListener(editorScrollView, layoutListener);
    super.onAttachedToWindow();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ViewTreeObserver observer = editorScrollView.getViewTreeObserver();
    ViewUtils.removeOnGlobalLayoutListener(observer, layoutListener);
  }

  protected void updateArrows() {
    if (FormattingBarExperiment.Companion.isNewFormattingBarEnabled()) {
      return;
    }

    // scrollView.width is the viewable width,
    // formattinglayout width is the actual width of the formatting bar
    String newString = null;
    int newVisibility = View.VISIBLE;

    // The row width minus the arrow filler is the buttons' own width. For example, with a row of
    // 500, a filler of 40 and a scroll view of 480, 460 fits, so the arrow is hidden and the
    // direction becomes 0.
    float scrollViewWidth = formattingLayout.getWidth() - arrowFillerWidth;

    if (scrollViewWidth <= editorScrollView.getWidth()) {
      newVisibility = View.GONE;
      scrollDirection = 0;
    } else {
      if ((scrollDirection == -1 ||
              scrollDirection == 1) &&
          editorScrollView.canScrollHorizontally(scrollDirection)) {
        // scrolling in one of the two directions, keep it that way
        return;
      }
      // Reaching here, there is no direction yet or the arrow's direction has run out of room. A
      // right arrow is chosen while there is room to the right. A right arrow that ran out flips
      // to left if there is room on the left. For example, -2 at the start gives right, and after
      // scrolling to the end it becomes left.
      if (scrollDirection == 1 ||
          !editorScrollView.canScrollHorizontally(1)) {
        // Hidden with direction 0 when neither side has room, or when a left arrow ran out and
        // there is no room on the right either.
        if (scrollDirection == -1 ||
            !editorScrollView.canScrollHorizontally(-1)) {
          newVisibility = View.GONE;
          scrollDirection = 0;
        } else {
          newString = leftArrowText;
          scrollDirection = -1;
        }
      } else {
        newString = rightArrowText;
        scrollDirection = 1;
      }
    }

    // The filler follows the arrow's visibility so the row leaves space for the arrow only while
    // the arrow is shown.
    if (arrowLayout.getVisibility() != newVisibility) {
      arrowLayout.setVisibility(newVisibility);
      fillerForArrow.setVisibility(newVisibility);
    }

    // newString is null when hiding, so the old arrow text stays. Text is only reset when it
    // differs.
    if (newString != null && !arrowText.getText().equals(newString)) {
      arrowText.setText(newString);
    }
  }

  public void resetOverflowState() {
    hasOverflow = false;
  }

  ObservableHorizontalScrollView.OnScrollListener onScrollListener = new ObservableHorizontalScrollView.OnScrollListener() {
    @Override
    public void onScrolled(ObservableHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
      updateArrows();
      if (ignoreNextScroll) {
        ignoreNextScroll = false;
      } else {
        // After a user scroll, hasOverflow reflects whether updateArrows left an arrow showing.
        hasOverflow = scrollDirection != 0;
      }
    }
  };

  /**
   * Slides the formatting bar over to the destination view.
   */
  public boolean scrollToChild(View view) {
    // A right edge of 0 is taken to mean the row is not laid out yet, so no scroll is attempted.
    // Only direct children of the row are accepted.
    if (view == null || formattingLayout.getRight() == 0) {
      return false;
    }

    for (int i = 0; i < formattingLayout.getChildCount(); i++) {
      if (formattingLayout.getChildAt(i) == view) {
        ignoreNextScroll = true;
        editorScrollView.smoothScrollTo(view.getLeft(), view.getTop());
        return true;
      }
    }

    return false;
  }

  /**
   * Sets a child that the bar scrolls to on the next layout pass.
   */
  public void setRestoreScrollToChild(View restoreScrollChild) {
    this.restoreScrollChild = restoreScrollChild;
  }


  private void clearRestoreChild() {
    // The child is kept until a scroll succeeds, so it is retried on every layout pass. A null
    // child just returns false.
    if (scrollToChild(restoreScrollChild)) {
      restoreScrollChild = null;
    }
  }

  public FormattingBar(Context context, boolean phone) {
    super(context);
    initLayout(context, phone);
  }

  private void initLayout(Context context, boolean phone) {
    RelativeLayout.inflate(context, R.layout.old_formatting_bar_layout, this);

    editorScrollView = (HorizontalScrollView) findViewById(R.id.editor_layout);
    formattingLayout = (LinearLayout) findViewById(R.id.formatting_layout);
    if (editorScrollView instanceof ObservableHorizontalScrollView) {
      ((ObservableHorizontalScrollView) editorScrollView).addOnScrollListener(onScrollListener);
    }

    // Phone layouts show the extra strikethrough, subscript, superscript and horizontal rule
    // buttons and their padding views; other layouts hide them. Missing ids are skipped.
    final int visibility = phone ? View.VISIBLE : View.GONE;
    int[] ids = new int[]{
        R.id.strikethrough,
        R.id.subscript,
        R.id.superscript,
        R.id.horizontal_rule,
        R.id.strikethrough_padding,
        R.id.subscript_padding,
        R.id.superscript_padding,
        R.id.horizontal_rule_padding
    };

    for (int id : ids) {
      View v = findViewById(id);
      if (v != null) {
        v.setVisibility(visibility);
      }
    }

    // With the new bar, arrowLayout stays null, which makes the layout listener's null check
    // return early.
    if (FormattingBarExperiment.Companion.isNewFormattingBarEnabled()) {
      return;
    }

    arrowLayout = findViewById(R.id.arrow_layout);
    fillerForArrow = findViewById(R.id.filler_for_arrow);
    arrowFillerWidth = getResources().getDimension(R.dimen.note_editor_filler_for_arrow);
    arrowText = (TextView) findViewById(R.id.arrow);
    leftArrowText = getResources().getString(R.string.puck_left_arrow);
    rightArrowText = getResources().getString(R.string.puck_right_arrow);
    arrowText.setOnClickListener(new FormattingBarArrowClickListener(this));
  }
}
