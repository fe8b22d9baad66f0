/*
 * Forces DrawerLayout to measure itself with EXACTLY mode in both dimensions. It keeps the size
 * the parent offers and drops any AT_MOST or UNSPECIFIED mode.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Extend DrawerLayout to force exact measure specs for both dimensions
 */
public class ExactDrawerLayout extends DrawerLayout {

  public ExactDrawerLayout(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Only the mode changes. For example, an AT_MOST spec of 1080 becomes EXACTLY 1080, and an
    // UNSPECIFIED spec keeps whatever size it carries.
    super.onMeasure(
        View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY));
  }

  public ExactDrawerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ExactDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
