package com.evernote.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen overlay that paints a colored layer over the window and cuts see-through holes where
 * each SpotlightTarget's drawable sits, then draws a gradient highlight over each hole.
 */
public class SpotlightView extends View {
	protected static final Logger2 LOGGER = Logger2.getLogger(SpotlightView.class);

	/**
	 * Timing settings shared by every target: how long to search for an anchor, how often to
	 * retry, and the blink period and cap.
	 */
	protected static long TIMEOUT_MS = 10000;
	protected static long RETRY_DELAY_MS = 300;
	protected static long BLINK_INTERVAL_MS = 750;
	protected static long MAX_BLINK_DURATION_MS = 30000;

	protected SpotlightDialog dialog;
	protected Paint overlayPaint;
	protected List<SpotlightTarget> items;
	protected int touchX;
	protected int touchY;

	protected boolean clickAnywhereToDismiss = false;

	protected boolean drawOutline = true;

	protected boolean visible = true;
	protected boolean blinking;
	protected boolean blinkOn = true;
	protected long blinkStartTime;

	protected Handler handler;
	/**
	 * Flips the blink state on each tick and reschedules itself while blinking is set and less
	 * than MAX_BLINK_DURATION_MS has passed since blinkStartTime; when it stops it leaves blinkOn
	 * true, so the highlight ends visible.
	 */
	protected Runnable blinkRunnable = new Runnable() {
		@Override
		public void run() {
			blinkOn = !blinkOn;
			invalidate();
			if (blinking && System.currentTimeMillis() - blinkStartTime < MAX_BLINK_DURATION_MS) {
				handler.postDelayed(this, BLINK_INTERVAL_MS);
			} else {
				blinkOn = true;
			}
		}
	};


	public SpotlightView(Context context) {
		super(context);
		initView();
	}

	public SpotlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SpotlightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}


	/**
	 * One highlighted region, tied to an anchor view found by id. Until the anchor is laid out and
	 * on screen, a timer and a global layout listener keep looking for it.
	 */
	public static class SpotlightTarget {
		protected Activity activity;
		protected View anchorView;
		protected int anchorId;
		protected AdapterView adapterView;
		protected Drawable drawable;
		protected boolean enabled = true;
		protected int paddingLeft = 0;
		protected int paddingTop = 0;
		protected int paddingRight = 0;
		protected int paddingBottom = 0;
		protected boolean circular = true;
		protected boolean anchorFound;
		protected long createdAt;
		protected Timer retryTimer;
		protected SpotlightView spotlightView;
		protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;

		/**
		 * Runs on the retryTimer thread; only the lookup itself is posted to the UI thread,
		 * because views must be touched there.
		 */
		protected class AnchorSearchTask extends TimerTask {
			@Override
			public void run() {
				LOGGER.verbose("TimerTask run", null);
				// without a spotlight view, keep retrying until the timeout passes
				if (spotlightView == null && System.currentTimeMillis() - TIMEOUT_MS < createdAt) {
					retryTimer.schedule(new AnchorSearchTask(), RETRY_DELAY_MS);
					return;
				}
				cancel();
				// if we can't access the activity, finish the timer
				if (activity == null || activity.isFinishing()) {
					retryTimer.cancel();
					return;
				}

				// if the fragment containing the activity is detached, finish the timer
				if (spotlightView != null && spotlightView != null && spotlightView.dialog != null &&
						spotlightView.dialog.fragment != null && spotlightView.dialog.fragment.isDetached()) {
					cancel();
					return;
				}

				// After the timeout, check if the anchor has been found. If not, bail.
				if (System.currentTimeMillis() - TIMEOUT_MS > createdAt) {
					if (spotlightView != null && spotlightView.dialog != null) {
						spotlightView.dialog.dismiss();
					}
					return;
				}

				// Trying to find spotlight view
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LOGGER.verbose("TimerTask UI Runnable run", null);
						// if we can't access the activity, finish the timer
						if (activity == null || activity.isFinishing()) {
							return;
						}

						// if the fragment containing the activity is detached, don't do anything
						if (spotlightView.dialog != null &&
								spotlightView.dialog.fragment != null && spotlightView.dialog.fragment.isDetached()) {
							return;
						}

						// at this point, we know that the timeout has not passed, and we're OK to try again with the timer.
						anchorView = findAnchorView(anchorId);

						// A miss schedules another attempt on the same timer; the timeout check
						// above is what stops these retries.
						if (isAnchorVisible()) {
							// we found the anchor view, and we don't need to keep trying.
							onAnchorFound();
						} else {
							// try to set a timer to find the anchor view again.
							retryTimer.schedule(new AnchorSearchTask(), RETRY_DELAY_MS);
						}
					}
				});
			}
		}

		/**
		 * Lookup order: the current anchor if it is still visible, then the activity when it is an
		 * EvernoteFragmentActivity, then the hosting EvernoteFragment's activity and its own view,
		 * and last any activity's findViewById.
		 */
		protected View findAnchorView(int id) {
			View view = null;
			if (anchorView != null && isAnchorVisible()) {
				return anchorView;
			}

			// check to see if we're attached to an activity that implements findViewById
			if (activity instanceof EvernoteFragmentActivity) {
				view = activity.findViewById(id);
				if (view != null) {
					return view;
				}
			}

			// check to see if we're attached to a fragment that has been added to an activity that implements findViewById
			if (spotlightView != null) {
				// This assumes dialog is non-null whenever spotlightView is set.
				Fragment fragment = spotlightView.dialog.fragment;
				if (fragment instanceof EvernoteFragment) {
					BetterFragmentActivity activity = ((EvernoteFragment) fragment).activity;
					if (activity != null) {
						view = ((EvernoteFragmentActivity) activity).findViewById(id);
					}
					if (view != null) {
						return view;
					}

					// check to see if the anchor view is attached to the fragment's view
					try {
						view = spotlightView.dialog.fragment.getView().findViewById(id);
					} catch (Exception ex) {
						LOGGER.warn("Exception while finding view in fragment", ex);
					}
				}
			}

			if (view != null) {
				return view;
			}

			// check to see if we're attached to a different kind of activity
			return activity.findViewById(id);
		}


		/**
		 * Stops the search, refreshes the dialog and marks the anchor found; refreshItems waits
		 * until every target is marked before it calls updateDialog.
		 */
		protected void onAnchorFound() {
			LOGGER.verbose("foundAnchorViewOnScreen", null);
			if (retryTimer != null) {
				retryTimer.cancel();
			}

			if (layoutListener != null) {
				Window window = activity.getWindow();
				if (window != null) {
					ViewUtils.removeGlobalLayoutListener(window.getDecorView().getViewTreeObserver(), layoutListener);
				}
			}

			if (spotlightView != null && spotlightView.dialog != null) {
				spotlightView.dialog.updateDialog();
				spotlightView.dialog.refresh();
			}
			anchorFound = true;
		}


		/**
		 * Convenience form: the highlight shape is an oval ShapeDrawable, and the anchor is looked
		 * up by id only.
		 */
		public SpotlightTarget(Activity activity, int anchorId) {
			Drawable drawable = new ShapeDrawable(new OvalShape());
			this.activity = activity;
			this.anchorView = null;
			this.anchorId = anchorId;
			this.drawable = drawable;
			this.adapterView = null;
			createdAt = System.currentTimeMillis();
			// Also starts the anchor search at once, so the activity must already have a window or
			// the search is skipped with a warning.
			resetLayout();
		}

		/**
		 * This constructor does not store the adapterView argument, so performClick always sends a
		 * plain touch to anchorView for these targets.
		 */
		public SpotlightTarget(Activity activity, View anchorView, Drawable drawable, AdapterView adapterView, int anchorId) {
			this.activity = activity;
			this.anchorView = anchorView;
			this.anchorId = anchorId;
			this.drawable = drawable;
			this.adapterView = null;
			createdAt = System.currentTimeMillis();
			resetLayout();
		}

		protected void resetLayout() {
			setLayout(0, 0, 0, 0, true);
		}

		/**
		 * Sets the padding around the anchor view and looks for the anchor view.
		 *
		 * @param left   padding from left in pixels
		 * @param top    padding from top in pixels
		 * @param right  padding from right in pixels
		 * @param bottom padding from bottom in pixels
		 * @param circle should draw circle or ellipse
		 */
		public void setLayout(int left, int top, int right, int bottom, boolean circle) {
			paddingLeft = left;
			paddingTop = top;
			paddingRight = right;
			paddingBottom = bottom;
			circular = circle;

			if (isAnchorVisible()) {
				onAnchorFound();
				return;
			}

			// The layout listener hangs off the decor view, so there is nothing to watch without a
			// window.
			Window window = activity.getWindow();
			if (window == null) {
				LOGGER.warn("NO WINDOW", null);
				return;
			}

			anchorView = findAnchorView(anchorId);
			if (isAnchorVisible()) {
				onAnchorFound();
				return;
			}

			int id = anchorId;
			// Only the first call registers a listener and starts a timer, so calling setLayout
			// again does not stack searches.
			if (layoutListener == null) {
				window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new SpotlightLayoutListener(this, id, window));
				retryTimer = new Timer();
				retryTimer.schedule(new AnchorSearchTask(), RETRY_DELAY_MS);
			}
		}

		public Rect getAnchorRect() {
			if (activity == null) {
				LOGGER.debug("Activity not set.", null);
				return null;
			}
			if (anchorView == null) {
				LOGGER.warn("SpotlightView.mView is null", null);
				return null;
			}
			// get view position
			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);

			// create new bounds at view position
			Rect viewBounds;

			// return bounds that account for the status bar
			if (hasStatusBar(activity)) {
				int statusBarHeight = getStatusBarHeight(activity);
				viewBounds = new Rect(
						location[0], location[1] - statusBarHeight,
						location[0] + anchorView.getWidth(), location[1] - statusBarHeight + anchorView.getHeight());
			} else {
				viewBounds = new Rect(
						location[0], location[1],
						location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
			}

			return viewBounds;
		}

		/**
		 * Treats a view as not yet laid out when its measured width is not positive or its screen
		 * location is exactly (0,0). A real anchor sitting at the top-left corner therefore never
		 * counts as visible.
		 */
		public boolean isAnchorVisible() {
			if (activity == null) {
				LOGGER.debug("Activity not set.", null);
				return false;
			}
			if (anchorView == null) {
				LOGGER.warn("SpotlightView.mView is null", null);
				return false;
			}
			if (anchorView.getMeasuredWidth() <= 0) {
				return false;
			}
			// get view position
			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);
			if (location[0] == 0 && location[1] == 0) {
				return false;
			}
			return true;
		}

		protected void updateDrawableBounds() {
			// check for error conditions
			if (anchorView == null) {
				LOGGER.warn("SpotlightView.mView is null", null);
				return;
			}

			if (drawable == null) {
				LOGGER.warn("SpotlightView.mDrawable is null", null);
				return;
			}

			Rect viewBounds = getAnchorRect();
			if (viewBounds == null) {
				LOGGER.warn("viewBounds is null", null);
				return;
			}

			// make the drawable bounds to be circle inscribed into rectangle with that location and dimensions
			if (circular) {
				// Half the diagonal, so the circle encloses the whole rectangle rather than
				// fitting inside it. For example, a 60x80 view gives sqrt(3600+6400)/2 = 50, so
				// the circle is 100 across before padding.
				int length = (int) ((float) Math.sqrt(anchorView.getWidth() * anchorView.getWidth() + anchorView.getHeight() * anchorView.getHeight()) / 2f);
				drawable.setBounds(
						viewBounds.centerX() - length - paddingLeft,
						viewBounds.centerY() - length - paddingTop,
						viewBounds.centerX() + length + paddingRight,
						viewBounds.centerY() + length + paddingBottom
				);
			} else {
				drawable.setBounds(
						viewBounds.left - paddingLeft,
						viewBounds.top - paddingTop,
						viewBounds.right + paddingRight,
						viewBounds.bottom + paddingBottom
				);
			}

			if (spotlightView != null) {
				spotlightView.invalidate();
				spotlightView.requestLayout();
			}
		}


		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}


	@SuppressLint("ClickableViewAccessibility")
	protected void initView() {
		handler = new Handler();

		items = new ArrayList<>();
		overlayPaint = new Paint();

		// this is needed for overlayPaint (and not drawable) to be able to erase portion of the overlay,
		// i.e. paint "holes" to expose targets below
		overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

		overlayPaint.setColor(getContext().getResources().getColor(R.color.fd_default_bg));

		// Returns false so the normal click handling still runs; the recorded point is what
		// performClick tests against each target.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchX = (int) event.getX();
				touchY = (int) event.getY();
				return false;
			}
		});
	}

	protected void drawHighlight(Drawable drawable, Canvas canvas) {

		Rect bounds = drawable.getBounds();
		Resources resources = getContext().getResources();
		// The gradient radius is half the drawable's diagonal. If the bounds are empty the radius
		// is 0 and nothing is drawn.
		GradientDrawable gradientDrawable = (GradientDrawable) resources.getDrawable(R.drawable.spotlight);

		int width = bounds.width(), height = bounds.height();
		int gradientRadius = (int) ((float) Math.sqrt(width * width + height * height) / 2f);
		gradientDrawable.setBounds(bounds);
		if (gradientRadius > 0) {
			gradientDrawable.setGradientRadius(gradientRadius);
			gradientDrawable.draw(canvas);
		}
	}

	public void refreshItems() {
		boolean allAnchorsFound = true;
		// update bounds for the drawable
		for (SpotlightTarget item : items) {
			item.updateDrawableBounds();
			invalidate();

			allAnchorsFound = allAnchorsFound && item.anchorFound;
		}

		if (allAnchorsFound) {
			// Assumes a dialog is set. If items is empty, allAnchorsFound stays true and
			// updateDialog still runs.
			dialog.updateDialog();
		}

		postInvalidate();
	}

	void stopAnimation() {
		LOGGER.debug("stopAnimation", null);
		blinking = false;
		handler.removeCallbacks(blinkRunnable);
		blinkOn = true;
		postInvalidate();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// draw drawables
		for (SpotlightTarget item : items) {
			if (item.drawable != null) {
				item.drawable.draw(canvas);
			}
		}

		// draw background
		canvas.drawPaint(overlayPaint);

		// draw highlights on top of background
		for (SpotlightTarget item : items) {
			if (item.drawable != null) {
				drawHighlight(item.drawable, canvas);
			}
		}
	}

	public static boolean hasStatusBar(Activity activity) {
		Rect rectangle = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		// A non-zero top of the visible frame is taken to mean a status bar takes up space above
		// the window content.
		return rectangle.top != 0;
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect rectangle = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarHeight = rectangle.top;

		// If the top is zero, take the status bar height as the difference between
		// display height and content height
		if (statusBarHeight == 0) {
			final DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int appHeight = rectangle.bottom;
			int screenHeight = metrics.heightPixels;
			statusBarHeight = screenHeight - appHeight;
		}

		return statusBarHeight;
	}


	@Override
	public boolean performClick() {

		for (SpotlightTarget item : items) {
			if (!item.enabled) {
				// skip disabled items
				continue;
			}

			// check if we need to notify the click
			Rect actualViewBounds = item.getAnchorRect();
			// The touch point is in view coordinates while the rect has been shifted by the status
			// bar, so the two only line up when this view fills the window below the bar.
			if (actualViewBounds != null && actualViewBounds.contains(touchX, touchY)) {
				if (dialog != null && dialog.clickListener != null) {
					dialog.clickListener.onClick(dialog, 0);
				}

				// Dispatch a click event down to the View we're anchored to
				if (item.adapterView == null) {
					dispatchClick(item.anchorView);
				} else {
					// If we are anchored to an adapter view, we need to handle the AdapterView version of performItemClick
					View clickedView = item.anchorView;
					int position = item.adapterView.getPositionForView(clickedView);
					long id = clickedView.getId();
					item.adapterView.performItemClick(clickedView, position, id);
				}

				EventTracker2.trackEvent("internal_android_click", "SpotlightDialog", "Spotlight", 0L);
				return super.performClick();
			}
		}

		if (clickAnywhereToDismiss) {
			return super.performClick();
		} else {
			return false;
		}
	}

	/**
	 * Sends a synthetic down and up at the view's center so its own touch handling performs the
	 * click.
	 */
	private static void dispatchClick(View view) {
		final long downTime = SystemClock.uptimeMillis();
		final long eventTime = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2;
		float y = view.getHeight() / 2;
		int metaState = 0;

		view.dispatchTouchEvent(MotionEvent.obtain(
				downTime, eventTime,
				MotionEvent.ACTION_DOWN, x, y, metaState));

		view.dispatchTouchEvent(MotionEvent.obtain(
				SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, x, y, metaState));
	}

	@Override
	public void setBackgroundColor(int color) {
		overlayPaint.setColor(color);
	}

	public void setClickAnyWhereToDismiss(boolean clickAnywhereToDismiss) {
		this.clickAnywhereToDismiss = clickAnywhereToDismiss;
	}

	public void setDrawOutline(boolean drawOutline) {
		this.drawOutline = drawOutline;
	}

	public void setSpotlightDialog(SpotlightDialog dialog) {
		this.dialog = dialog;
		// lay out every item again now that the dialog is set
		for (SpotlightTarget item : items) {
			item.resetLayout();
		}
		postInvalidate();
	}
}
