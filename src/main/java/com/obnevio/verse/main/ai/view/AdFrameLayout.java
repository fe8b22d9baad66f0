/*
 * A FrameLayout that tracks whether a touch is in progress on it and reports the start and end of
 * each touch to a UserTouchListener. Every event is then dispatched normally, so children still
 * receive it. Tracking happens only while a listener is set; without one, touched keeps its last
 * value.
 */
package com.obnevio.verse.main.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdFrameLayout extends FrameLayout {
  /**
   * True from a down event until the next up, cancel or outside event that arrives while a
   * listener is set.
   */
  private boolean touched;
  
  @Nullable
  private UserTouchListener userTouchListener;
  
  public AdFrameLayout(@NonNull Context context) {
    super(context);
  }
  
  public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
  
  public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  public final boolean isTouched() {
    return this.touched;
  }
  
  @Override
  public final boolean dispatchTouchEvent(MotionEvent ev) {
    UserTouchListener userTouchListener = this.userTouchListener;
    if (userTouchListener != null) {
      // 0 is ACTION_DOWN; 1, 3 and 4 are ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE, each of
      // which ends the touch. Move and pointer events leave the state unchanged.
      if (ev.getAction() == 0) {
        this.touched = true;
        userTouchListener.onUserTouch(true);
      } else if (ev.getAction() == 1 || ev.getAction() == 3 || ev.getAction() == 4) {
        this.touched = false;
        userTouchListener.onUserTouch(false);
      } 
    } 
    // Called for every event, so the listener only observes touches and never consumes them.
    return super.dispatchTouchEvent(ev);
  }
  
  public void setOnUserTouchListener(UserTouchListener listener) {
    this.userTouchListener = listener;
  }
  
  public static interface UserTouchListener {
    void onUserTouch(boolean touched);
  }
}
