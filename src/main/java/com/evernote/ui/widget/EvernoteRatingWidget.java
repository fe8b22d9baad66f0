package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import logging.Logger;

import com.obnevio.verse.R;

/**
 * A view that displays a series of checkable items that are used for rating
 */
public class EvernoteRatingWidget extends LinearLayout {

  protected static final Logger logger = Logger.forClass(EvernoteRatingWidget.class);

  int childCount = 0;
  int rating = 0;

  /** Listener to checked chagnes */
  OnRatingChangeListener ratingChangeListener;

  public interface OnRatingChangeListener {

    /**
     * Rating has changed on this rating change
     */
    void onRatingChanged(EvernoteRatingWidget ratingWidget, int oldRating, int newRating);

  }

  /**
   * Child ids run from 1 to childCount, so the clicked id is also the rating that click selects.
   */
  final OnClickListener childClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      int id = v.getId();
      // if our child is already checked, uncheck it
      if (id > 1) {
        // Tapping the highest checked star again lowers the rating by one, e.g. rating 3, tap star
        // 3 gives 2. Star 1 is never toggled off this way.
        if (id == getRating()) {
          id--;
        }
      }
      setRating(id, false);
    }
  };

  public EvernoteRatingWidget(Context context) {
    this(context, null);
  }

  public EvernoteRatingWidget(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EvernoteRatingWidget(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater inflater = LayoutInflater.from(context);
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EvernoteRatingWidget, defStyle, 0);
    int childLayoutId = a.getResourceId(0, 0);
    // Without this attribute, five children are inflated.
    int defaultChildrenCount = a.getInt(1, 5);
    a.recycle();
    if (childLayoutId > 0 && defaultChildrenCount > 0) {
      for (int i = 0; i < defaultChildrenCount; i++) {
        inflater.inflate(childLayoutId, this, true);
      }
    }

    int n = getChildCount();
    boolean hasNonCheckable = false;
    for (int i = 0; i < n; i++) {
      if (!(getChildAt(i) instanceof Checkable)) {
        hasNonCheckable = true;
        logger.warn("EvernoteRatingWidget(): not all childrean are Checkable. will ignore children clicks", null);
        break;
      }
    }

    // Listeners and ids are only set when every child is Checkable. Otherwise childCount stays 0
    // and the widget ignores clicks and ratings.
    if (!hasNonCheckable) {
      childCount = n;
      for (int i = 0; i < n; i++) {
        final View child = getChildAt(i);
        child.setOnClickListener(childClickListener);
        // Ids start at 1 so that a child's id equals the rating it stands for.
        child.setId((i + 1));
      }
    }
  }

  /**
   * Get the current rating for this widget. if it's 0 then no rating has been set yet
   *
   * @return the rating
   */
  public int getRating() {
    // A widget that is not visible reports -1, not the stored rating.
    if (getVisibility() != VISIBLE) {
      return -1;
    }

    // The rating is read from the children: the number of checked items before the first unchecked
    // one.
    for (int i = 0; i < childCount; i++) {
      final Checkable child = (Checkable) getChildAt(i);
      if (!child.isChecked()) {
        return i;
      }
    }

    return childCount;
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    return super.onSaveInstanceState();
  }

  /**
   * Set to the desired rating number. If you set to 0. the rating will be reset.
   *
   * @param rating    The rating
   * @param overrride True to override and not call the {@link OnRatingChangeListener}
   */
  public void setRating(int rating, boolean overrride) {
    // Values above childCount are clamped. Negative values are not, and they leave every child
    // checked.
    rating = Math.min(rating, childCount);

    if (rating != this.rating) {
      boolean isChecked = rating != 0;
      // Children at index up to rating-1 are checked and the rest unchecked. For example, rating 2
      // of 5 checks indices 0 and 1.
      for (int i = 0; i < childCount; i++) {
        final Checkable child = (Checkable) getChildAt(i);
        child.setChecked(isChecked);
        if (i == rating - 1) {
          isChecked = false;
        }
      }

      int previousRating = this.rating;
      this.rating = rating;

      if (!overrride && (ratingChangeListener != null)) {
        ratingChangeListener.onRatingChanged(this, previousRating, rating);
      }
    }
  }

  /**
   * Set a listener to monitor check changes.
   *
   * @param listener The listener
   */
  public void setRatingChangeListener(OnRatingChangeListener listener) {
    this.ratingChangeListener = listener;
  }

}
