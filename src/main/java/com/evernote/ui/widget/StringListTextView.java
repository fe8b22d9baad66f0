/*
 * Shows an array of strings as one comma-separated line that fits the view's width, ending with ",
 * ...+N" for the N strings left out. setStrings and width changes call updateText. That method
 * measures the suffix, runs fillText to pack strings narrowest first, trims the trailing separator
 * and sets the text. When not even one string fits, only the count (or the lone string) is shown.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import shared.helpers.common.text.ErrorLogger;

public class StringListTextView extends AppCompatTextView
{

  static {
    String simpleName = StringListTextView.class.getSimpleName();
    ErrorLogger.initTag(simpleName, "tag", simpleName, null);
  }

  public StringListTextView(Context context) {
    super(context);
  }

  private String[] strings;

  private void updateText() {
    if (strings == null) {
      return;
    }

    int viewWidth = getWidth();

    // Before layout the width is 0; unless the view wraps its content, this waits for
    // onSizeChanged to supply a real width.
    if (viewWidth == 0 && getLayoutParams() != null && getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
      return;
    }

    Paint paint = getPaint();
    Rect rect = new Rect();

    // Because it is measured with the total count, this suffix is at least as wide as any suffix
    // actually appended, since fewer strings are ever left out.
    String suffix = ErrorLogger.newBuilder(", ...+").append(strings.length).toString();
    paint.getTextBounds(suffix, 0, suffix.length(), rect);
    int width = rect.width();
    if (width > viewWidth) {
      showCountOnly();
      this.postInvalidate();
      return;
    }

    StringBuilder sb = new StringBuilder();
    FitResult fit = fillText(sb, 0);
    // A second pass reserves room for the suffix when not all strings fit.
    if (fit.count < strings.length) {
      sb.setLength(0);
      // Starting from the suffix width reserves room for it, so this pass may fit fewer strings
      // than the first.
      fit = fillText(sb, width);
    }

    // Removes the ", " left after the last appended string, e.g. "Ann, Bob, " becomes "Ann, Bob".
    if (sb.lastIndexOf(", ") == sb.length() - 2 && sb.length() - 2 >= 0) {
      sb.setLength(sb.length() - 2);
    }

    if (fit.count == 0) {
      showCountOnly();
      this.postInvalidate();
      return;
    }

    if (fit.count != strings.length) {
      // For example, 5 strings with 3 fitting appends ", ...+2".
      int trunc = strings.length - fit.count;
      sb.append(", ...+");
      sb.append(trunc);
    }

    this.setText(sb.toString());

    post(new Runnable() {
      @Override
      public void run() {
        StringListTextView.this.invalidate();
        StringListTextView.this.requestLayout();
      }
    });
  }

  private void showCountOnly() {
    // A single string is shown in full even if it is too wide; otherwise just the total is shown,
    // e.g. "7".
    if (strings.length == 1) {
      this.setText(strings[0]);
    } else {
      this.setText(Integer.toString(strings.length));
    }
  }

  private static class FitResult {
    int count;
    int width;
  }

  private FitResult fillText(StringBuilder sb, int width) {
    Rect rect = new Rect();
    Paint p = getPaint();

    int availWidth = getWidth();
    p.getTextBounds(", ", 0, 2, rect);
    int commaWidth = rect.width();
    p.getTextBounds(" ", 0, 1, rect);
    int spaceWidth = rect.width();

    FitResult fit = new FitResult();
    fit.width = width;

    HashMap<String, Integer> map = new HashMap<String, Integer>();
    // Keyed by measured width, so iteration visits strings from narrowest to widest; strings of
    // equal width share one list in array order.
    TreeMap<Integer, List<String> > treeMap = new TreeMap<Integer, List<String>>();

    for (String s : strings) {
      p.getTextBounds(s, 0, s.length(), rect);
      map.put(s, rect.width());
      List<String> list = treeMap.get(rect.width());
      if (list == null) {
        list = new ArrayList<String>();
      }
      list.add(s);
      treeMap.put(rect.width(), list);
    }

    fit.count = 0;

    for (Map.Entry<Integer, List<String> > e : treeMap.entrySet()) {
      int w = e.getKey();
      List<String> arr = e.getValue();
      for (int ii = 0; ii != arr.size(); ii++) {
        String s = arr.get(ii);
        int tWidth = 0;
        if (ii != 0 && ii == strings.length - 1) {
          tWidth = w + spaceWidth;
        } else if (strings.length == 1 || ii == strings.length - 2) {
          tWidth = w;
        } else {
          tWidth = w + commaWidth;
        }

        // A string fits only if the total stays strictly below the view width. The first string
        // that fails ends the pass, so no later string is tried.
        boolean willFit = fit.width + tWidth < availWidth;
        if (willFit) {
          fit.width += tWidth;
        }
        if (!willFit) {
          // We can't fit any more names on the page.
          return fit;
        }
        if (ii != 0 && ii == strings.length - 1) {
          sb.append(s);
        } else {
          sb.append(s);
          if (strings.length != 1) {
            sb.append(", "); // always add ", " because we may chop it off later.
          }
        }

        fit.count++;
      }
    }

    return fit;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Height-only changes and a zero width do not rebuild the text.
    if (w > 0 && w != lastWidth) {
      lastWidth = w;
      updateText();
    }
  }

  public void setStrings(String[] strings) {
    this.strings = strings;
    updateText();
  }

  private int lastWidth;
  public StringListTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StringListTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
