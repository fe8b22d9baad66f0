package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import logging.Logger;
import shared.helpers.common.text.ErrorLogger;
import com.obnevio.verse.R;

/**
 * A LinearLayout which takes advantage of LayoutParams#weight to manage an
 * optional child view which will remove or replace itself based on the
 * available space.
 * <p/>
 * When {@link #onMeasure(int, int)} is called the list of children is iterated
 * and the measured size is added together, starting with the padding, the size
 * would be if all views were laid end to end. If this size exceeds available
 * space then one of two things will happen to the optional child (specified by
 * ID) depending on the optionalChildMode:
 * - OPTIONAL_CHILD_MODE_GONE - The view won't be displayed (similar to GONE)
 * - OPTIONAL_CHILD_MODE_FILL - The view will get a layout weight of 1
 * and will take up the remaining space.
 */
public class LinearLayoutWithOptionalChild extends LinearLayout {
    private static final Logger LOGGER = Logger.forClass(LinearLayoutWithOptionalChild.class);
    private static boolean DEBUG = false;

    private static final int OPTIONAL_CHILD_MODE_NONE = 0;
    private static final int OPTIONAL_CHILD_MODE_FILL = 1;
    private static final int OPTIONAL_CHILD_MODE_GONE = 2;

    private int optionalChildId;
    private int optionalChildMode;

    public LinearLayoutWithOptionalChild(Context context) {
        super(context);
    }

    public LinearLayoutWithOptionalChild(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutWithOptionalChild);
        // Index 1 holds the optional child's ID and index 0 its mode; a missing mode is 0, which
        // disables the custom logic.
        optionalChildId = a.getResourceId(1, 0);
        optionalChildMode = a.getInt(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // We only care about fixed sized layouts, we bail out of the custom
        // logic if we detect no size constraint.
        if (MeasureSpec.getMode(getOrientation() == LinearLayout.HORIZONTAL
                ? widthMeasureSpec : heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || optionalChildMode == OPTIONAL_CHILD_MODE_NONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        boolean horizontal = getOrientation() == LinearLayout.HORIZONTAL;
        int sizeOnLine = MeasureSpec.getSize(horizontal ? widthMeasureSpec : heightMeasureSpec);

        // We'll first try to display all of the children. To make full use of
        // the available space we'll track the line size.
        int paddingStart;
        int paddingEnd;
        if (horizontal) {
            paddingStart = getPaddingLeft();
            paddingEnd = getPaddingRight();
        } else {
            paddingStart = getPaddingTop();
            paddingEnd = getPaddingBottom();
        }
        int lineSize = paddingStart + paddingEnd;
        if (DEBUG) {
            ErrorLogger.logWithInt("### onMeasure(): we have this amount of space:", sizeOnLine, LOGGER, null);
        }

        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            // A visibility stored in this tag is reapplied before each measure, so a child hidden
            // by an earlier pass gets its intended visibility back before the sizes are summed
            // again.
            Object visibilityFromTag = child.getTag(R.id.linearlayout_optional_child_visibility);
            if (visibilityFromTag instanceof Integer) {
                child.setVisibility((Integer)visibilityFromTag);
            } else if (optionalChildMode == OPTIONAL_CHILD_MODE_GONE && child.getId() == optionalChildId) {
                child.setVisibility(View.VISIBLE);
            }
          if (child.getVisibility() != View.GONE) {
                // Children get unlimited space in our direction and the
                // parent's constraint in the off direction.
                int childWidthSpec = horizontal ? 0 : widthMeasureSpec;
                int childHeightSpec = horizontal ? heightMeasureSpec : 0;

                measureChild(child, childWidthSpec, childHeightSpec);
                int childSize = horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
                lineSize += childSize;
                if (DEBUG) {
                    StringBuilder builder = ErrorLogger.builderWithInt("onMeasure(): childSize:",
                            childSize, " layoutSize:");
                    ViewGroup.LayoutParams childParams = child.getLayoutParams();
                    ErrorLogger.appendInts(builder,
                            horizontal ? childParams.width : childParams.height,
                            " childrenSize:", lineSize,
                            " i:");
                    ErrorLogger.appendIntAndLog(builder, i, LOGGER, null);
                }
            }
        }

        // Now check if we have an optional child that we need to change the
        // weight on.
        View optionalView = this.findViewById(optionalChildId);
        if (optionalView != null) {
            // The cast assumes the optional view's params are LinearLayout params, which holds
            // when it is a direct child of this layout.
            LayoutParams lp = (LayoutParams) optionalView.getLayoutParams();
            // Example: padding 16 plus children of 100 and 250 gives 366; with 320 available the
            // children overflow and the optional child must yield.
            boolean needsSpace = lineSize > sizeOnLine;

            if (optionalChildMode == OPTIONAL_CHILD_MODE_FILL) {
                // The weight is reset to 0 when everything fits, so an earlier overflow does not
                // leave the child stretched for good.
                lp.weight = needsSpace ? 1 : 0;
                optionalView.setLayoutParams(lp);
            } else if (optionalChildMode == OPTIONAL_CHILD_MODE_GONE) {
                Object visibilityFromTag = optionalView.getTag(R.id.linearlayout_optional_child_visibility);
                int  visbility = View.VISIBLE;
                if (visibilityFromTag instanceof Integer) {
                    visbility = (Integer)visibilityFromTag;
                }
                // When there is room, the visibility from the tag is restored, or VISIBLE if no
                // tag is set.
                optionalView.setVisibility(needsSpace ? View.GONE : visbility);
            }
        }

        // The real measure runs last, after the weight or visibility change, so the parent lays
        // out with the adjusted optional child.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
