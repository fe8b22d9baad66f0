/*
 * Draws a row of square boxes, one per expected character, and paints each typed character centred
 * in its box, or an asterisk when hidden. A blinking line cursor sits in the next empty box. The
 * constructor reads sizes and colours from styled attributes, sets up the paints and starts
 * CursorBlinker, which queues a redraw every 500 ms. onTextChanged copies the text into the text
 * and inputLength fields that onDraw reads. onMeasure sizes the view from box count, size and gap
 * rather than from the EditText's own content.
 */
package com.obnevio.wallet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.evernote.ui.phone.IntentUtil;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;
import com.obnevio.login.StyleableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示交易码的输入框，本质上为一个EditText，不同点在于其将所有字符通过文字的绘制来表现，
 * 并取消了EditText原本的输入提示
 */
public class TradeCodeInputView extends androidx.appcompat.widget.AppCompatEditText {
  /**
   * Replaced in the constructor by the styled attribute, whose default is 6, not 4.
   */
  private int passwordLength = 4;
  private Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int borderColor;
  private float borderWidth;

  private int passwordColor;
  private float passwordTextSize;
  /**
   * Nothing assigns it, so it stays 0 and the boxes start at the view's top-left corner.
   */
  private float padding = 0;
  private float boxGap;
  private float boxSize;

  private TextChangeListener listener;
  /**
   * Last text passed to onTextChanged; onDraw draws its characters one per box.
   */
  private String text;

  /**
   * True draws the typed characters, false draws an asterisk in each filled box instead.
   */
  private boolean pwdVisible = true;

  public TradeCodeInputView(Context context, AttributeSet attrs) {
    super(context, attrs);
    int defaultBorderColor = context.getResources().getColor(R.color.yxcommon_day_ffdedede);
    float defaultBorderWidth = IntentUtil.dpToPx(context, 1);
    float defaultBorderRadius = IntentUtil.dpToPx(context, 2);
    int defaultPasswordColor = context.getResources().getColor(R.color.yxcommon_day_ff333333_7);
    float defaultPasswordWidth = IntentUtil.dpToPx(context, 36);
    float defaultPasswordRadius = IntentUtil.dpToPx(context, 2);
    float defaultBoxSize = IntentUtil.dpToPx(context, 36);
    float defaultBoxGap = IntentUtil.dpToPx(context, 10);

    float defaultTextSize = IntentUtil.dpToPx(context, 18);
    // Values are read by position in StyleableIds.attrsTradeCodeInput, so reordering that array
    // changes which attribute each line receives.
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.attrsTradeCodeInput, 0, 0);
    try {
      borderColor = typedArray.getColor(0, defaultBorderColor);
      borderWidth = typedArray.getDimension(2, defaultBorderWidth);
      typedArray.getDimension(1, defaultBorderRadius);

      passwordLength = typedArray.getInt(4, 6);
      passwordColor = typedArray.getColor(3, defaultPasswordColor);
      typedArray.getDimension(9, defaultPasswordWidth);
      typedArray.getDimension(5, defaultPasswordRadius);

      boxSize = typedArray.getDimension(8, defaultBoxSize);
      boxGap = typedArray.getDimension(8, defaultBoxGap);
      passwordTextSize = typedArray.getDimension(6, defaultTextSize);
    } finally {
      // recycle sits in finally so the TypedArray is released even if a read throws.
      typedArray.recycle();
    }

    this.cursorWidth = IntentUtil.dpToPx(context, 1);
    this.cursorHeight = IntentUtil.dpToPx(context, 17);

    borderPaint.setStrokeWidth(borderWidth);
    borderPaint.setColor(borderColor);

    cursorPaint.setColor(getResources().getColor(R.color.yxcommon_day_232293));
    cursorPaint.setStrokeWidth(cursorWidth);

    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    passwordPaint.setColor(passwordColor);
    passwordPaint.setTextSize(passwordTextSize);

    boxRects = new ArrayList<>();
    handler = new Handler();
    blinker = new CursorBlinker();
    // This post starts the first blink run; later runs reschedule themselves through the view's
    // postDelayed.
    handler.post(blinker);
    // Hides the EditText's own cursor so only the line drawn in onDraw appears.
    setCursorVisible(false);
  }

  /**
   * 计算文本以指定画笔绘制时在屏幕上显示的宽度
   *
   * @param paint 绘制该字符串的画笔
   * @param str   要计算宽度的字符串
   */
  public int measureTextWidth(Paint paint, String str) {
    // Each character's width is rounded up before summing, so widths 7.2 and 7.2 give 8 + 8 = 16
    // rather than 14.4. Null or empty input returns 0.
    int iRet = 0;
    if (str != null && str.length() > 0) {
      int len = str.length();
      float[] widths = new float[len];
      paint.getTextWidths(str, widths);
      for (int j = 0; j < len; j++) {
        iRet += (int) Math.ceil(widths[j]);
      }
    }
    return iRet;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Rebuilt on every draw, holding the current boxes from left to right.
    boxRects.clear();
    int currentX = (int) padding;
    int currentY = (int) padding;

    for (int i = 0; i < passwordLength; i += 1) {
      // Box i starts at padding + i * (boxSize + boxGap). With size 36 and gap 10 px, the boxes
      // start at 0, 46, 92 and so on.
      RectF rectF = new RectF(currentX, currentY, boxSize + currentX, boxSize + currentY);
      boxRects.add(rectF);
      canvas.drawRoundRect(rectF, 0, 0, borderPaint);
      currentX += (boxSize + boxGap);
    }

    currentX = (int) padding;
    // x starts at the middle of the first box and advances by one box plus one gap per character.
    currentX += (int) (boxSize / 2);
    if (pwdVisible) {
      for (int i = 0; i < text.length(); i += 1) {
        String s = text.substring(i, i + 1);
        float measuredTextWidth = 0;
        if (!TextUtils.isEmpty(s)) {
          measuredTextWidth = measureTextWidth(passwordPaint, s);
          // measureTextWidth returns an int, so this halving truncates: a 13 px glyph is shifted
          // left by 6 px.
          measuredTextWidth = (int) measuredTextWidth / 2;
        }
        // The baseline is boxSize / 2 + textSize / 2, e.g. 18 + 9 = 27 px for a 36 px box and 18
        // px text, which lowers the glyph toward the box's vertical middle.
        canvas.drawText(s, currentX - measuredTextWidth, boxSize / 2 + (passwordTextSize / 2), passwordPaint);
        currentX += (boxSize + boxGap);
      }
    } else {
      for (int i = 0; i < text.length(); i += 1) {
        String s = text.substring(i, i + 1);
        float measuredTextWidth = 0;
        if (!TextUtils.isEmpty(s)) {
          measuredTextWidth = measureTextWidth(passwordPaint, "*");
          measuredTextWidth = (int) measuredTextWidth / 2;
        }
        canvas.drawText("*", currentX - measuredTextWidth, boxSize / 2 + (passwordTextSize / 2) + 5, passwordPaint);
        currentX += (boxSize + boxGap);
      }
    }

    // The cursor is drawn only while some box is still empty.
    if (inputLength < passwordLength) {
      //绘制光标
      if (blinker.toggleVisible()) {
        // The cursor sits at the centre of box inputLength, the first empty one. For inputLength
        // 2, size 36 and gap 10 this gives 18 + 2 * 46 = 110.
        int cursorX = ((int) padding) + ((int) boxSize / 2) + (inputLength * ((int) boxGap + (int) boxSize));
        int startHeight = ErrorLogger.centerStart((int) boxSize, cursorHeight, 2, (int) padding);
        int stopHeight = startHeight + cursorHeight;
        canvas.drawLine(cursorX, startHeight, cursorX, stopHeight, cursorPaint);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The measure specs passed in are overridden. Width comes from ErrorLogger.spanWidth with the
    // box count, -1, the gap and the total box width, plus padding on both sides. Height is one
    // box plus padding.
    int width = ErrorLogger.spanWidth(passwordLength, -1, (int) boxGap, (int) boxSize * passwordLength) + ((int) padding * 2);
    int height = (int) boxSize + ((int) padding * 2);
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    // The listener runs before text and inputLength are updated and before the redraw is queued.
    if (listener != null) {
      listener.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
    this.text = text.toString();
    if (this.text.length() > 0) {
      inputLength = this.text.length();
    } else {
      inputLength = 0;
    }
    // postInvalidate queues the redraw on the UI thread.
    postInvalidate();
  }

  public void setBorderColor(int color) {
    this.borderColor = color;
    borderPaint.setColor(borderColor);
    invalidate();
  }

  public void setBorderRadius(float radius) {
    invalidate();
  }

  public void setBorderWidth(float width) {
    this.borderWidth = width;
    borderPaint.setStrokeWidth(borderWidth);
    invalidate();
  }

  public void setPasswordColor(int color) {
    this.passwordColor = color;
    passwordPaint.setColor(passwordColor);
    invalidate();
  }

  public void setPasswordLength(int length) {
    this.passwordLength = length;
    invalidate();
  }

  public void setPasswordRadius(float radius) {
    invalidate();
  }

  public void setPasswordWidth(float width) {
    passwordPaint.setStrokeWidth(width);
    invalidate();
  }

  /**
   * Takes effect on the next redraw only, since no invalidate is called here.
   */
  public void setPwdVisible(boolean b) {
    pwdVisible = b;
  }

  /**
   * Receives the same arguments this view's onTextChanged receives.
   */
  public interface TextChangeListener {
    void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);
  }

  public void setTextChangeListener(TextChangeListener listener) {
    this.listener = listener;
  }

  /**
   * Does the same as setPasswordLength but queues the redraw with postInvalidate.
   */
  public void setTextLength(int length) {
    this.passwordLength = length;
    postInvalidate();
  }

  // 用于绘制输入框的文字边框的列表
  private List<RectF> boxRects;

  // 光标画笔
  private Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  // 光标的宽度
  private float cursorWidth;
  // 高度
  private int cursorHeight;

  // 用于光标闪烁的定时器
  private Handler handler;
  // 光标闪烁的任务
  private CursorBlinker blinker;
  // 当前的输入长度
  private int inputLength = 0;

  /**
   * 光标闪烁
   */
  private class CursorBlinker implements Runnable {
    public CursorBlinker() {
    }

    // 是否不闪烁
    private boolean stopped = false;

    /**
     * 闪烁的状态
     */
    private boolean visible = false;

    /**
     * Called once per onDraw, so visibility alternates between frames. Any extra redraw, such as
     * from typing, also advances the blink.
     */
    public boolean toggleVisible() {
      visible = !visible;
      return visible;
    }

    public void run() {
      // While stopped is false, each run queues a redraw and schedules the next run 500 ms later.
      if (stopped) {
        return;
      }
      TradeCodeInputView.this.postInvalidate();
      // Reposts through the view's own postDelayed, not the Handler that made the first post.
      TradeCodeInputView.this.postDelayed(this, 500L);
    }
  }
}
