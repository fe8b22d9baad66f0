/*
 * Draws a background that is a two-color linear GradientDrawable. The start color, end color and
 * angle come from the LinearGradientView styleable attributes. The angle picks one of eight
 * orientations in 45-degree steps, and the colors default to black and transparent.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class LinearGradientView extends View {

  protected static final Logger2 logger;

  /**
   * These defaults are set before any constructor body runs. The two-argument constructor
   * overwrites them with the attribute values or the same fallbacks.
   */
  private int startColor = getResources().getColor(R.color.black);
  private int endColor = getResources().getColor(R.color.transparent);

  private int angle = 0;
  private GradientDrawable gradientDrawable;

  static {
    String simpleName = LinearGradientView.class.getSimpleName();
    logger = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
  }

  public LinearGradientView(Context context) {
    this(context, null);
  }

  public LinearGradientView(Context context, AttributeSet attrs) {
    super(context, attrs);

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearGradientView);
    try {
      startColor = a.getColor(2, getResources().getColor(R.color.black));
      endColor = a.getColor(1, getResources().getColor(R.color.transparent));
      angle = a.getInt(0, 0);
    } finally {
      a.recycle();
    }
    // Java's % keeps the sign, so 405 becomes 45 but -90 stays -90 and falls to the default
    // LEFT_RIGHT. An angle that is not a multiple of 45, such as 30, is only logged and also falls
    // to LEFT_RIGHT.
    angle = angle % 360;
    if (angle % 45 != 0) {
      logger.warn("LinearGradientView requires 'angle' attribute to be a multiple of 45", null);
    }
    final GradientDrawable.Orientation orientation;
    // Angles turn counterclockwise from left-to-right: 90 draws bottom to top, and 270 draws top
    // to bottom.
    switch (angle) {
      case 45:
        orientation = GradientDrawable.Orientation.BL_TR;
        break;
      case 90:
        orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        break;
      case 135:
        orientation = GradientDrawable.Orientation.BR_TL;
        break;
      case 180:
        orientation = GradientDrawable.Orientation.RIGHT_LEFT;
        break;
      case 225:
        orientation = GradientDrawable.Orientation.TR_BL;
        break;
      case 270:
        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        break;
      case 315:
        orientation = GradientDrawable.Orientation.TL_BR;
        break;
      case 0:
      default:
        orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        break;
    }
    final int colors[] = new int[]{
            startColor,
            endColor
    };
    gradientDrawable = new GradientDrawable(orientation, colors);
    ViewUtils.setBackground(this, gradientDrawable);
  }

  public LinearGradientView(Context context, AttributeSet attrs, int defStyle) {
    // defStyle is not passed on; this simply delegates to the two-argument constructor.
    this(context, attrs);
  }

}
