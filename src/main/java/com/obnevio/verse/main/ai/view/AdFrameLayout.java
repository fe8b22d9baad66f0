package com.obnevio.verse.main.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Pauses the guide dialog's auto-scroll while a finger is down and resumes it when the gesture
 * ends.
 */
public class AdFrameLayout extends FrameLayout {
  private boolean touched;
  
  @Nullable
  private UserTouchListener userTouchListener;
  
  public AdFrameLayout(@NonNull Context paramContext) {
    super(paramContext);
  }
  
  public AdFrameLayout(@NonNull Context paramContext, @Nullable AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }
  
  public AdFrameLayout(@NonNull Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public final boolean isTouched() {
    return this.touched;
  }
  
  @Override
  public final boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
    UserTouchListener userTouchListener = this.userTouchListener;
    if (userTouchListener != null) {
      // Action 0 is ACTION_DOWN; 1, 3 and 4 are UP, CANCEL and OUTSIDE, which all end the touch.
      if (paramMotionEvent.getAction() == 0) {
        this.touched = true;
        userTouchListener.onUserTouch(true);
      } else if (paramMotionEvent.getAction() == 1 || paramMotionEvent.getAction() == 3 || paramMotionEvent.getAction() == 4) {
        this.touched = false;
        userTouchListener.onUserTouch(false);
      } 
    } 
    // The event is always passed on, so children still receive touches.
    return super.dispatchTouchEvent(paramMotionEvent);
  }
  
  public void setOnUserTouchListener(UserTouchListener paramUserTouchListener) {
    this.userTouchListener = paramUserTouchListener;
  }
  
  public static interface UserTouchListener {
    void onUserTouch(boolean touched);
  }
}
