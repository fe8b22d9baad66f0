package com.evernote.messaging;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evernote.ui.bubblefield.WrapLayout;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A special type of {@link WrapLayout} that only allows a certain number of views
 */
public class ViewPresenceWrapLayout extends WrapLayout {
	/**
	 * Children cut from the layout in the last measure pass; each measure re-adds them first so
	 * the count starts from the full list.
	 */
	private List<View> hiddenViews = new ArrayList<>();
	private View overflowView;
	private int maxVisible;

	private boolean limitEnabled = true;

	public void enableLimit() {
		limitEnabled = true;
		requestLayout();
	}

	public void disableLimit() {
		limitEnabled = false;
		requestLayout();
	}

	public ViewPresenceWrapLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

		// re-attach all previously hidden views
		removeView(overflowView);
		for (View v : hiddenViews) {
			addView(v);
		}
		hiddenViews.clear();
		addView(overflowView);

		// The overflow view is always re-added last, so it is excluded from the count of real
		// items.
		int totalItemCount = getChildCount() - 1;

		int x = getPaddingLeft();
		int y = getPaddingTop();

		// This is first pass through the children and we just want to make sue how many are going to be visible
		int lines = 1;
		int heightOfLine = 0;
		int itemsRemaining = 0; // need this after. it's to make overflow item and the number after that
		// While the limit is enabled maxVisible caps the number of lines, not the number of
		// children; disabling it lets every child wrap onto its own line.
		int visibleChildLimit = limitEnabled ? maxVisible : Integer.MAX_VALUE;
		for (int i = 0; i < totalItemCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				// Don't count views that aren't visible
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			final WrapLayoutParams lp = (WrapLayoutParams) child.getLayoutParams();

			// Once the last allowed line is reached, no further wrap happens; the remaining
			// children are tested against the width of that line instead.
			if (x + childWidth + lp.horizontalMargin > widthSize && lines < visibleChildLimit) {
				// 1) need to add a new line
				// 2) aren't preventing it due to exceeding visibleChildLimit
				lines++;
				x = getPaddingLeft();
				heightOfLine = child.getMeasuredHeight() + (int) lp.verticalMargin;
			}

			if (lines >= visibleChildLimit) {
				// We will present as many children as we can if we are at the limit that we don't exceed
				if (i == totalItemCount - 1) {
					if (x + childWidth + lp.horizontalMargin > widthSize) {
						itemsRemaining = totalItemCount - i;
						break;
					}
					x += childWidth + lp.horizontalMargin;
					heightOfLine = (int) Math.max(heightOfLine, child.getMeasuredHeight() + lp.verticalMargin);
				} else {
					float projectedX = x + childWidth + lp.horizontalMargin;
					// Room for the overflow view is reserved, so with a 300 px width, x at 200, a
					// 60 px child and a 50 px overflow view, 310 exceeds 300 and this child and
					// all after it are hidden.
					projectedX += overflowView.getMeasuredWidth() + getPaddingRight();
					if (projectedX > widthSize) {
						// stop here so the overflow view still fits within the horizontal bounds
						itemsRemaining = totalItemCount - i;
						break;
					}
					x += childWidth + lp.horizontalMargin;
					heightOfLine = (int) Math.max(heightOfLine, child.getMeasuredHeight() + lp.verticalMargin);
				}
			} else {
				// there are spots left to display views so we don't have to worry as much
				x += childWidth + lp.horizontalMargin;
				heightOfLine = (int) Math.max(heightOfLine, child.getMeasuredHeight() + lp.verticalMargin);
			}
		}

		// detach all non-visible views
		if (itemsRemaining > 0) {
			// Hidden children are always a trailing run; the order of the list is kept so
			// re-adding restores the original order.
			for (int i = totalItemCount - itemsRemaining; i < totalItemCount; i++) {
				hiddenViews.add(getChildAt(i));
			}
			for (View v : hiddenViews) {
				removeView(v);
			}
			// Removing and re-adding puts the overflow view after the remaining visible children.
			removeView(overflowView);
			addView(overflowView);
			if (overflowView instanceof TextView) {
				TextView tv = (TextView) overflowView;
				String siblings = String.format(getContext().getResources().getString(R.string.plus_n), itemsRemaining);
				tv.setText(siblings);
			}
		} else {
			// everyone can be viewed
			removeView(overflowView);
		}

		final int count = getChildCount();

		x = getPaddingLeft();
		y = getPaddingTop();
		heightOfLine = 0;

		int currentLineHeight = 0;

		// Second pass measures only the children that stayed attached, including the overflow view
		// when present.
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			final WrapLayoutParams lp = (WrapLayoutParams) child.getLayoutParams();

			int childHeightMeasureSpec = heightMode == MeasureSpec.AT_MOST ?
					MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

			child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), childHeightMeasureSpec);

			int childWidth = child.getMeasuredWidth();

			heightOfLine = (int) Math.max(heightOfLine, child.getMeasuredHeight() + lp.verticalMargin);

			if (x + childWidth + getPaddingRight() > widthSize) {
				x = getPaddingLeft();
				y += heightOfLine;
				heightOfLine = child.getMeasuredHeight() + (int) lp.verticalMargin;
				currentLineHeight = heightOfLine;
			} else {
				currentLineHeight = heightOfLine;
			}

			x += childWidth + lp.horizontalMargin;
		}
		// Measured height is the top of the last line plus its height; with no visible children it
		// is just the top padding.
		setMeasuredDimension(widthSize, currentLineHeight + y);
	}

	/**
	 * Sets the view shown in place of the children that don't fit within the line limit.
	 */
	public void setOverflowView(View view) {
		// Must be set before the first measure, since onMeasure adds and measures this view
		// unconditionally.
		this.overflowView = view;
	}

	public ViewPresenceWrapLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewPresenceWrapLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// maximum number of lines shown while the limit is enabled
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPresenceAnimView, defStyle, 0);
		// Defaults to three lines when the attribute is absent.
		maxVisible = a.getInt(0, 3);
		a.recycle();

	}

}
