/*
 * Image view that tints its drawable with the color its color state list gives for the current
 * drawable state, updated on every state change. With no list set, no tint is applied.
 */
package com.evernote.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that colors its drawable from a color state list.
 */

public class VectorImageView extends AppCompatImageView{

  private ColorStateList colorStateList = null;

  public VectorImageView(Context context) {
    super(context);
    init();
  }

  public VectorImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public VectorImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Empty hook that every constructor calls after the super constructor.
   */
  protected void init() {
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    if (colorStateList != null){
      // A state the list does not cover yields color 0.
      setDrawableColor(colorStateList.getColorForState(getDrawableState(),0));
    }
  }

  public void setColorStateListRes(int colorStateListRes){
    // The new list takes effect at the next drawable state change, not immediately.
    this.colorStateList = getResources().getColorStateList(colorStateListRes);
  }

  public void setDrawableColor(int color){
    setColorFilter(color);
  }

}
