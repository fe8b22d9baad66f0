/*
 * Draws its image rotated about a configurable pivot and advances the angle on a timer, producing
 * a frame-by-frame spinner. A Handler receives message 1 every frameDelay ms. Each time, it adds
 * speed (360 / frameCount) to angle, invalidates so draw() rotates the canvas, and schedules the
 * next frame, but only while running, attached, window-focused and visible. Message 2 drops
 * pending frames; stop(), detaching and hiding send it, while start(), regaining focus and
 * becoming visible schedule a frame again.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.evernote.shared.base.core.logging.Logger2;

import com.obnevio.verse.R;

public class RotatingImageView extends ImageView
{
  protected float angle;
  protected float speed;
  protected boolean running;
  protected boolean attached;
  protected boolean windowFocused;

  int frameCount;
  int frameDelay;
  float pivotX;
  boolean pivotXRelative;
  float pivotY;
  boolean pivotYRelative;
  
  public RotatingImageView(Context ctx) {
    super(ctx);
    frameCount = 12;
    frameDelay = 150;
    init();
  }
  
  private void init() {
    // Degrees per frame: with the default 12 frames this is 30, so a full turn at the default 150
    // ms delay takes 12 × 150 = 1800 ms.
    speed = 360f / (float) frameCount;
    
    Drawable drawable = getDrawable();
    if (drawable != null) {
      // Filtering and anti-aliasing smooth the image when it is drawn rotated; only the drawable
      // present when init() runs gets these settings.
      drawable.setFilterBitmap(true);
      
      if (drawable instanceof BitmapDrawable) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        bitmapDrawable.setAntiAlias(true);
      }
    }
  }
  
  static {
    Logger2.forClass(RotatingImageView.class);
  }
  
  Handler rotateHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        if (running && windowFocused && attached && getVisibility() == VISIBLE) {
          angle += speed;
          // Wraps before reaching a full turn: with speed 30 the angle runs 0, 30, …, 330, then
          // 360 exceeds 330 and resets to 0, giving 12 distinct positions.
          if (angle > 360f - speed) {
            angle = 0f;
          }
          invalidate();
          scheduleNextFrame();
        }
      } else if (msg.what == 2) {
        removeMessages(1);
      }
    }
  };
  
  protected void scheduleNextFrame() {
    // Removing any queued frame first keeps at most one pending, so repeated calls from focus,
    // visibility or start() never speed up the spin.
    rotateHandler.removeMessages(1);
    rotateHandler.sendEmptyMessageDelayed(1, frameDelay);
  }
  
  public void start() {
    if (!running) {
      running = true;
      // A stop message still in the queue would otherwise be handled after this call and remove
      // the frame just scheduled.
      rotateHandler.removeMessages(2);
      scheduleNextFrame();
    }
  }
  
  public void stop() {
    running = false;
    rotateHandler.sendEmptyMessage(2);
  }
  
  @Override
  public void draw(Canvas canvas) {
    int save = canvas.save();
    
    float x, y;
    // A relative pivot is a fraction of the view's size, e.g. pivotX 0.5 on a 200 px wide view
    // gives x = 100.
    if (pivotXRelative) {
      x = pivotX * (float) getWidth();
    } else {
      x = pivotX;
    }
    if (pivotYRelative) {
      y = pivotY * (float) getHeight();
    } else {
      y = pivotY;
    }
    
    canvas.rotate(angle, x, y);
    
    super.draw(canvas);
    
    canvas.restoreToCount(save);
  }
  
  public RotatingImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RotatingImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RotatingImageView, defStyle, 0);
    boolean relativeX = false;
    TypedValue pivotValue;
    pivotValue = ta.peekValue(2);
    // A fraction value such as 50% makes the pivot relative; any other value is read as an
    // absolute float, and a missing one gives 0.
    if (pivotValue != null && pivotValue.type == TypedValue.TYPE_FRACTION)
      relativeX = true;
    float pivotX = pivotValue == null ? 0f : relativeX ? pivotValue.getFraction(1.0F, 1.0F) : pivotValue.getFloat();
    
    boolean relativeY = false;
    pivotValue = ta.peekValue(3);
    if (pivotValue != null && pivotValue.type == TypedValue.TYPE_FRACTION)
      relativeY = true;
    float pivotY = pivotValue == null ? 0f : relativeY ? pivotValue.getFraction(1.0F, 1.0F) : pivotValue.getFloat();
    
    int frameCount = ta.getInt(1, 12);
    int frameDelay = ta.getInt(0, 150);
    ta.recycle();

    this.pivotXRelative = relativeX;
    this.pivotX = pivotX;
    this.pivotYRelative = relativeY;
    this.pivotY = pivotY;
    this.frameCount = frameCount;
    this.frameDelay = frameDelay;
    
    init();
  }
  
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
  }
  
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
    running = false;
    // Detaching clears running, so start() must be called again after the view is reattached.
    rotateHandler.sendEmptyMessage(2);
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    this.windowFocused = hasWindowFocus;
    if (hasWindowFocus) {
      scheduleNextFrame();
    }
  }
  
  @Override
  public void setVisibility(int visibility) {
    boolean changed = visibility != getVisibility();
    super.setVisibility(visibility);
    if (visibility == VISIBLE) {
      if (changed) {
        // Becoming visible restarts from angle 0; any other visibility cancels pending frames, and
        // the handler's visibility check stops further ones.
        angle = 0f;
        scheduleNextFrame();
      }
    } else {
      rotateHandler.sendEmptyMessage(2);
    }
  }
}
