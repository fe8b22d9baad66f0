/*
 * Draws the layers that sit on top of an ink page: the selection outline, the InkBar toolbar and a
 * floating shape-tool button. setController must run first, because it creates the bar and the
 * shape overlay from the controller's host and config. After that, onLayout copies the toolbar
 * rectangles out of controller.pageLayout, onDraw draws selection, bar and overlay in that order,
 * and onTouchEvent lets the bar handle an event before View does. showShapeTool places or hides
 * the overlay, and handleShapeTouch consumes taps on it and then posts controller.applyShapeTool.
 * The two shape methods share hideTimestamp, so a tap that lands just after the overlay was hidden
 * still counts.
 */
package com.evernote.eninkcontrol.pageview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.evernote.eninkcontrol.ENInkControl;
import com.evernote.eninkcontrol.anim.InkAnimation;
import com.evernote.eninkcontrol.bar.BarItem;
import com.evernote.eninkcontrol.bar.ImageBarItem;
import com.evernote.eninkcontrol.bar.InkBar;
import com.evernote.eninkcontrol.bar.InkBarCallback;
import com.evernote.eninkcontrol.model.PUPointF;
import com.evernote.eninkcontrol.model.PURectF;
import com.obnevio.verse.R;

import java.util.HashMap;
import java.util.Map;

public class PageView extends View implements InkBarCallback {
	PageViewController controller;
	
	// Stuff for animations
	InkAnimation animation = null;
	/**
	 * Holds the last progress reported by a type 1 animation. It is not reset when the animation
	 * ends, so the bar keeps drawing with the final value.
	 */
	float animationProgress = 0;
	
	// Handle the bar
	InkBar inkBar;
	
	// Shape Overlay (for Shape tools)
	ImageBarItem shapeOverlay = null;

	// Timestamp for debouncing shape tool hide/show
	private long hideTimestamp = 0;
	
	// Constructors
	public PageView(Context context) { super(context); }
	public PageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
	public PageView(Context context, AttributeSet attrs) { super(context, attrs); }
	
	// Redraw request from the ink bar
	@Override
	public void requestRedraw() {
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		postInvalidate();
	}
	
	// Shape Overlay (for Shape tools)
	public synchronized void showShapeTool(int show, PURectF selectedRect, PUPointF anchorPoint) {
		// shapeOverlay exists only if setController saw shape tools enabled and a nonzero mode.
		// The mode is checked again here because it may be zero now.
		if (this.shapeOverlay == null || this.controller.config.shapeToolMode == 0) {
			return;
		}
		int tool = this.controller.getShapeTool();
		int imageResource = 0;
		// Tools 1 to 6 each choose a black-background drawable. Any other value is turned into
		// tool 0, which hides the overlay below.
		switch (tool) {
			case 1:
				imageResource = R.drawable.shape_square_bg_black;
				break;
			case 2:
				imageResource = R.drawable.shape_circle_bg_black;
				break;
			case 3:
				imageResource = R.drawable.shape_oval_bg_black;
				break;
			case 4:
				imageResource = R.drawable.shape_arrow_bg_black;
				break;
			case 5:
				imageResource = R.drawable.shape_line_bg_black;
				break;
			case 6:
				imageResource = R.drawable.shape_trinagle_bg_black;
				break;
			default:
				tool = 0;
				break;
		}
		
		if (tool == 0 || show == 0) {
			// Recording when the overlay was hidden lets handleShapeTouch keep accepting hits on
			// its old bounds for 100 ms.
			this.hideTimestamp = SystemClock.uptimeMillis();
			this.shapeOverlay.setVisible(false);
			this.postInvalidate();
			return;
		}
		
		// Setup the overlay
		if (this.shapeOverlay.imageResource != imageResource) {
			// The drawable is loaded only when the tool's resource differs from the one already
			// shown.
			Drawable overlayDrawable = this.getContext().getResources().getDrawable(imageResource);
			this.shapeOverlay.setImage(imageResource, overlayDrawable, null);
		}
		
		// Position the overlay in relation to the image rect
		Rect rect = this.shapeOverlay.getBounds();
		// Mode 1 centres the overlay on the selection. Any other nonzero mode first centres it on
		// the anchor, then moves it along one axis so it sits just outside the selection edge
		// nearest the anchor. Example: selection x 100..300, y 100..200, anchor (200,195) gives
		// horizontal distances 100 and 100 and vertical distances 95 and 5. Because 100 > 5 the
		// vertical edges win, and because the top distance 95 is greater than the bottom distance
		// 5 the overlay's top is set to 200, just below the selection.
		if (this.controller.config.shapeToolMode == 1) {
			// Center of shape
			rect.offsetTo((int)selectedRect.centerX() - (rect.width()/2), (int)selectedRect.centerY() - (rect.height()/2));
		} else {
			// Next to the edge of the shape closest to the anchor point
			rect.offsetTo((int)anchorPoint.x - (rect.width()/2), (int)anchorPoint.y - (rect.height()/2));
			float distLeft = Math.abs(anchorPoint.x - selectedRect.left);
			float distRight = Math.abs(anchorPoint.x - selectedRect.right);
			float distTop = Math.abs(anchorPoint.y - selectedRect.top);
			float distBot = Math.abs(anchorPoint.y - selectedRect.bottom);
			if (Math.min(distLeft, distRight) > Math.min(distTop, distBot)) {
				if (distTop > distBot) {
					rect.offsetTo(rect.left, (int)selectedRect.bottom);
				} else {
					rect.offsetTo(rect.left, (int)selectedRect.top - rect.height());
				}
			} else {
				if (distLeft > distRight) {
					rect.offsetTo((int)selectedRect.right, rect.top);
				} else {
					rect.offsetTo((int)selectedRect.left - rect.width(), rect.top);
				}
			}
		}
		
		// Make sure the overlay doesn't move off screen
		if (rect.left < 0) {
			// Only one clamp is applied per axis: the left edge is checked before the right, and
			// the top before the bottom.
			rect.offsetTo(0, rect.top);
		} else if (rect.right > this.getWidth()) {
			rect.offsetTo(this.getWidth() - rect.width(), rect.top);
		}
		if (rect.top < 0) {
			rect.offsetTo(rect.left, 0);
		} else if (rect.bottom > this.getHeight()) {
			rect.offsetTo(rect.left, this.getHeight() - rect.height());
		}
		
		// Update the overlay
		this.shapeOverlay.setBounds(rect);
		// setBounds must run before the overlay is made visible, because onDraw and
		// handleShapeTouch both use these bounds.
		this.shapeOverlay.setVisible(true);
		this.postInvalidate();
	}
	
	/**
	 * Returns true when (x, y) falls on the overlay, widened by shapeToolTouchSlop on each side. A
	 * hit is also accepted up to 100 ms after showShapeTool hid the overlay.
	 */
	public boolean handleShapeTouch(int x, int y, boolean allowInterpretParent) {
		if (this.shapeOverlay == null || this.controller.config.shapeToolMode == 0) {
			return false;
		}
		if (this.shapeOverlay.isVisible() || SystemClock.uptimeMillis() - this.hideTimestamp < 100) {
			if (this.shapeOverlay.hitTest(x, y, this.controller.config.shapeToolTouchSlop, this.controller.config.shapeToolTouchSlop)) {
				if (allowInterpretParent) {
					// If allowInterpretParent is false, the hit is only reported and nothing is
					// hidden or applied. Otherwise the overlay is hidden and applyShapeTool runs
					// 10 ms later through the view's message queue.
					this.shapeOverlay.setVisible(false);
					// Apply the shape tool shortly after the touch
					this.postDelayed(new Runnable() { public void run() { controller.applyShapeTool(); } }, 10);
				}
				return true;
			}
		}
		return false;
	}
	
	// Update the Toolbar's rectangles
	public void updateToolbarRects() {
		// The layout's rectangles are copied so that shifting them below leaves PageLayout
		// unchanged. Null entries are copied as null.
		if (this.inkBar != null) {
			// Copy the layout rectangles so they can be shifted here
			PageLayout layout = this.controller.pageLayout;
			if (layout == null) {
				// A bar can exist only after setController, and at that point the controller must
				// already have a page layout.
				throw new NullPointerException();
			}
			Map<String, Rect> rects = new HashMap<>();
			for (String key : layout.rects.keySet()) {
				Rect rect = layout.rects.get(key);
				if (rect != null) {
					rect = new Rect(rect);
				}
				rects.put(key, rect);
			}

			// Limit the height to the part of the view that is on the display
			int contentHeight = this.getHeight();
			{
				// The cast requires that this view was created with an Activity as its context.
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity)this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int displayHeight = metrics.heightPixels;
				int[] locationOnScreen = new int[] { 0, 0 };
				this.getLocationOnScreen(locationOnScreen);
				// Example: a view 1000 px tall whose top is at screen y 1500, on a 2000 px
				// display, gets contentHeight 500.
				if (locationOnScreen[1] + contentHeight > displayHeight) {
					contentHeight = displayHeight - locationOnScreen[1];
				}
			}
			if (contentHeight <= 0) {
				// A contentHeight of zero or less means no part of the view is on the display, so
				// the bar keeps its old rectangles.
				return;
			}
		
			// Shift rectangles with a negative top by the visible height
			for(Rect rect : rects.values()) {
				// A negative top is measured up from the bottom of the visible height. Example:
				// top -120 with contentHeight 500 becomes 380. After shifting, the tools, undo and
				// settings rectangles are handed to the bar by their PageLayout keys.
				if (rect.top < 0) {
					rect.offset(0, contentHeight);
				}
			}
			
			// Tell everybody else what's up
			this.inkBar.setRects(rects.get("PageLayout:PageToolsRect"), rects.get("PageLayout:PageUndosRect"), rects.get("PageLayout:PageSettingsRect"));
		}
	}
	
	// Called by the OS/event handler
	@Override public void invalidate() {
		super.invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Handle potential animation
		if (this.animation != null && this.animation.hasStarted()) {
			// A type 1 animation is cast to PageAnimation and its progress is copied for the bar.
			// An animation of any other type is dropped at once, as is one that has ended.
			if (this.animation.type == 1) {
				float progress = ((PageAnimation) this.animation).progress;
				// The bar is drawn with the progress the animation reports.
				this.animationProgress = progress;
			} else {
				this.animation = null;
			}
			if (this.animation != null && this.animation.hasEnded()) {
				this.animation = null;
			}
		}
		
		// Draw the selection path
		if (this.controller != null && !this.controller.selection.path.isEmpty() &&
				((!this.controller.isSelectionMode()) || this.controller.selection.isComplete())) {
			// tempMatrix is reset to identity and then set to the selection transform, and its
			// inverse is written to inverseMatrix. Mapping the pen width through that inverse
			// cancels the canvas.concat scale below, so the outline keeps the same screen width.
			// Example: with a scale of 2 and a pen width of 4, the mapped width is 2, which is
			// drawn at 4 on screen.
			this.controller.tempMatrix.set(null);
			this.controller.tempMatrix.preConcat(this.controller.selection.getTransform());
			this.controller.tempMatrix.invert(this.controller.inverseMatrix);
			float penSize = this.controller.selection.isWide() ? this.controller.widePenWidth : this.controller.penWidth;
			float mappedRadius = this.controller.inverseMatrix.mapRadius(penSize);
			
			if (this.controller.isSelectionMode()) {
				// Setup for dashes if in case we're on the selection tool!
				float mappedRadius2 = this.controller.inverseMatrix.mapRadius(this.controller.dashLength);
				// The intervals alternate on and off: one long dash of the mapped dash length,
				// then a gap, a short dash and a gap, each half that length. A mapped length of 10
				// gives 10, 5, 5, 5.
				float size2 = mappedRadius2 / 2;
				this.controller.dashIntervals[0] = mappedRadius2;
				this.controller.dashIntervals[3] = size2;
				this.controller.dashIntervals[2] = size2;
				this.controller.dashIntervals[1] = size2;
				PathEffect dashEffect = new DashPathEffect(this.controller.dashIntervals, 0);
				this.controller.selectionPaint.setPathEffect(dashEffect);
				mappedRadius += 0.1f;
			} else {
				this.controller.selectionPaint.setPathEffect(null);
			}
			this.controller.selectionPaint.setColor(Color.GRAY);
			this.controller.selectionPaint.setStrokeWidth(mappedRadius);

			// save and restore keep the selection transform from reaching the bar and the overlay,
			// which are drawn next in view coordinates.
			canvas.save();
			canvas.concat(this.controller.selection.getTransform());
			canvas.drawPath(this.controller.selection.path, this.controller.selectionPaint);
			canvas.restore();
		}
		
		// Draw the toolbar
		if (this.inkBar != null) {
			// The bar is refreshed on every frame before it is drawn, using the current animation
			// progress.
			this.inkBar.refresh(false);
			this.inkBar.draw(canvas, this.animationProgress);
		}
		
		// Draw the shape overlay if allowed
		if (this.shapeOverlay != null && this.controller.config.shapeToolMode != 0 && this.shapeOverlay.isVisible()) {
			// The overlay is drawn last so it appears above the bar and the selection.
			this.shapeOverlay.draw(canvas, this.shapeOverlay.getState(), 0);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The controller is told only when the bounds changed. The toolbar rectangles are
		// recomputed on every layout pass whenever a bar exists.
		super.onLayout(changed, left, top, right, bottom);
		// Let the controller know about the new layout
		if (changed && this.controller != null) { this.controller.onPageViewLayout(this); }
		// Refresh the toolbar rectangles
		if (this.inkBar != null) {
			this.updateToolbarRects();
			this.invalidate();
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.controller != null) { if (this.controller == null) { throw new NullPointerException(); } }
		// The bar gets each event first. Events it does not handle go to View's default handling.
		if (this.inkBar != null && this.inkBar.handleTouch(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Selection changes in the bar need no action from this view.
	 */
	@Override
	public void onSelectionChanged(BarItem selection) {}
	
	// Post an invalidate
	@Override
	public void postInvalidate() {
		super.postInvalidate();
	}
	
	// Set the controller
	public void setController(PageViewController controller) {
		// controller must not be null. The bar is created only when the host is an ENInkControl
		// that is not closing. The overlay is created hidden, and only when shape tools are
		// enabled with a nonzero mode.
		this.controller = controller;
		// Setup the UI
		if (this.controller.host instanceof ENInkControl && !((ENInkControl)this.controller.host).closing) {
			this.inkBar = new InkBar(this.controller, this, this);
		}
		
		// Setup the shape tool
		if (this.controller.config.shapeToolsEnabled && this.controller.config.shapeToolMode != 0) {
			this.shapeOverlay = new ImageBarItem(1, 0x000C0000);
			this.shapeOverlay.setFlags(64);
			this.shapeOverlay.setVisible(false);
		}
	}
	
	// Our own animation struct
	class PageAnimation extends InkAnimation {
	    protected PageAnimation() { super(0, 0L); }
	}
}
