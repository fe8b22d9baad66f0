package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obnevio.verse.R;

import java.util.Arrays;

/**
 * A linear layout that behaves the same as LinearLayout with
 * weights set except for, if a view's requires less space than
 * the weight allows, have it only use the required space and
 * give the remaining space to views with unfilled weight.
 */
public class LinearLayoutWeightLimit extends LinearLayout {

  /**
   * Variable is to avoid creating and destroying a new one each time a two-pass measure occurs.
   */
  private int[] childMeasuredSizes;

  public LinearLayoutWeightLimit(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LinearLayoutWeightLimit(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public LinearLayoutWeightLimit(Context context) {
    super(context);
  }

  private float getOriginalWeight(View child) {
    // Falls back to 0 when no original weight was recorded. Such a child is then treated as
    // unweighted.
    final Object tag = child.getTag(R.id.tag_original_weight);
    return tag instanceof Float ? (Float) tag : 0.0f;
  }

  private void applyWeightAndSize(boolean horizontal, View childToSize, float weight, int size) {
    final LinearLayout.LayoutParams childToSizeLayoutParams = (LayoutParams) childToSize.getLayoutParams();
    // setLayoutParams is called only when a value changes. This avoids extra layout requests
    // during measure.
    if (childToSizeLayoutParams.weight != weight) {
      childToSizeLayoutParams.weight = weight;
      childToSize.setLayoutParams(childToSizeLayoutParams);
    }
    if (horizontal) {
      if (childToSizeLayoutParams.width != size) {
        childToSizeLayoutParams.width = size;
        childToSize.setLayoutParams(childToSizeLayoutParams);
      }
    } else {
      if (childToSizeLayoutParams.height != size) {
        childToSizeLayoutParams.height = size;
        childToSize.setLayoutParams(childToSizeLayoutParams);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final boolean horizontal = getOrientation() == HORIZONTAL;

    // Compute the available space along the orientation, without padding.
    int totalSize;
    if (horizontal) {
      // The available space is the spec size minus padding. Mode is ignored, so an UNSPECIFIED
      // spec of size 0 goes to the plain measure.
      totalSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    } else {
      totalSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
    }

    // No space available; fall back to the default measure.
    if (totalSize <= 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    final int childCount = getChildCount();
    float remainingSpace = (float) totalSize;
    float remainingWeight = 0.0f;
    float totalSpaceUsed = 0.0f;

    // Reuse the size array when the child count is unchanged.
    if (childMeasuredSizes != null && childMeasuredSizes.length == childCount) {
      Arrays.fill(childMeasuredSizes, 0);
    } else {
      childMeasuredSizes = new int[childCount];
    }

    // Measure each view and make note of size requirements.
    for (int i = 0; i < childCount; i++) {
      final View child = getChildAt(i);
      final LinearLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();

      // The original weight is kept in a tag so that it survives when a later
      // pass sets the layout weight to 0.
      float childWeight;
      // The tag is written only once per child. Changing lp.weight later has no effect on this
      // layout.
      final Object tag = child.getTag(R.id.tag_original_weight);
      if (tag instanceof Float) {
        childWeight = (Float) tag;
      } else {
        childWeight = lp.weight;
        child.setTag(R.id.tag_original_weight, childWeight);
      }

      // Skip children that are gone; only visible children's weight counts.
      if (child.getVisibility() != GONE) {
        remainingWeight += childWeight;
        if (horizontal) {
          // Children are measured UNSPECIFIED along the orientation so that the recorded size is
          // their natural size plus margins.
          child.measure(MeasureSpec.makeMeasureSpec(totalSize, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
          childMeasuredSizes[i] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        } else {
          child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalSize, MeasureSpec.UNSPECIFIED));
          childMeasuredSizes[i] = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }

        // remainingSpace ends up as the total space minus the space used by unweighted children.
        if (childWeight <= 0) {
          remainingSpace -= childMeasuredSizes[i];
        }

        totalSpaceUsed += childMeasuredSizes[i];
      }
    }

    // If no views actually take up any space (no views laid out or all are invisible).
    // Or if there's no weight. Just perform a regular super measure on both fronts and
    // bail for the day.
    if (totalSpaceUsed <= 0.0f || remainingWeight <= 0.0f) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }


    // If there's more space needed and we have a remaining weight.
    if (totalSpaceUsed > totalSize) {
      // Cycle through and decide who to aloocate space to.
      for (int i = 0; i < childCount; i++) {
        final View child = getChildAt(i);
        final float childWeight = getOriginalWeight(child);
        // Must have had some weight associated with it and must be visible.
        if (childWeight > 0.0f && child.getVisibility() != GONE) {
          // If we need less space than the specified amount, force it to be at minimum as much as it needs.
          if (childMeasuredSizes[i] < ((childWeight / remainingWeight) * remainingSpace)) {
            applyWeightAndSize(horizontal, child, 0.0f, ViewGroup.LayoutParams.WRAP_CONTENT);
          } else {
            applyWeightAndSize(horizontal, child, childWeight, 0);
          }
        }
      }

    } else { // There's extra space!
      // Loop over each child that has weight; eliminate the weight and allow them to fill as much as they need.
      for (int i = 0; i < childCount; i++) {
        View child = getChildAt(i);
        final float childWeight = getOriginalWeight(child);
        if (childWeight > 0.0f && child.getVisibility() != GONE) {
          // When everything fits, weights are dropped and each weighted child wraps its content.
          applyWeightAndSize(horizontal, child, 0.0f, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
      }
    }

    // The final measure uses the adjusted params. Because of that, results can depend on what an
    // earlier pass wrote into them.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
