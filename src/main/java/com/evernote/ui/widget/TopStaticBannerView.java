package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.verse.R;

/**
 * A banner view showing a message with optional buttons.  Call setMessage,
 * setNormalButton and/or setLargeButton to control the actual contents of the view.
 */
public class TopStaticBannerView extends MaxWidthRelativeLayout
{
  private FrameLayout promotionsLayout;
  private boolean inflated;
  private boolean hidden;

  public TopStaticBannerView(Context context)
  {
    this(context, null);
  }

  protected void inflateLayout()
  {
    if (inflated)
    {
      return;
    }
    RelativeLayout.inflate(getContext(), R.layout.top_static_banner_layout, this);
    inflated = true;
    promotionsLayout = (FrameLayout) findViewById(R.id.promotions_layout);
  }

  public boolean isHidden()
  {
    return hidden;
  }

  public void reset()
  {
    inflated = false;
    hidden = false;
    promotionsLayout.removeAllViews();
    removeAllViews();
    inflateLayout();
  }

  protected void setViewText(int viewId, final CharSequence message)
  {
    // Also makes the view visible, since the layout's views may start hidden.
    View view = findViewById(viewId);
    ((TextView) view).setText(message);
    view.setVisibility(View.VISIBLE);
  }

  protected void setViewTextColor(int viewId, int textColor)
  {
    ((TextView) findViewById(viewId)).setTextColor(textColor);
  }

  /**
   * If the view is hidden, set its height to zero so it takes up no room.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (hidden)
    {
      // Keeps the width but takes no height, so a hidden banner leaves no gap while staying in the
      // layout.
      setMeasuredDimension(getMeasuredWidth(), 0);
    }
  }

  public void setHidden(boolean hidden)
  {
    this.hidden = hidden;
    requestLayout();
  }

  /**
   * Set the large button's text and OnClickListener.
   */
  public void setLargeButton(final int stringResId, final View.OnClickListener listener)
  {
    setLargeButton(getContext().getString(stringResId), listener);
  }

  /**
   * Set the banner's main message text.
   */
  public void setMessage(final int stringResId)
  {
    setMessage(getContext().getString(stringResId));
  }

  /**
   * Set the negative button's text and OnClickListener.
   */
  public void setNegativeButton(final int stringResId, final View.OnClickListener listener)
  {
    setNegativeButton(getContext().getString(stringResId), listener);
  }

  /**
   * Set the normal button's text and OnClickListener.
   */
  public void setNormalButton(final int stringResId, final View.OnClickListener listener)
  {
    setNormalButton(getContext().getString(stringResId), listener);
  }

  /**
   * Set the positive button's text and OnClickListener.
   */
  public void setPositiveButton(final int stringResId, final View.OnClickListener listener)
  {
    setPositiveButton(getContext().getString(stringResId), listener);
  }

  public void setTextColor(int textColor)
  {
    setViewTextColor(R.id.message_text, textColor);
    setViewTextColor(R.id.large_button, textColor);
    setViewTextColor(R.id.normal_button, textColor);
    setViewTextColor(R.id.positive_button, textColor);
    setViewTextColor(R.id.negative_button, textColor);
  }

  public TopStaticBannerView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  /**
   * Set the large button's text and OnClickListener.
   */
  public void setLargeButton(final CharSequence message, final View.OnClickListener listener)
  {
    setViewText(R.id.large_button, message);
    findViewById(R.id.large_button).setOnClickListener(listener);
    // The right side container is shown only by the large and normal buttons; the positive and
    // negative buttons do not show it.
    findViewById(R.id.right_side).setVisibility(VISIBLE);
  }

  /**
   * Set the banner's main message text.
   */
  public void setMessage(final CharSequence message)
  {
    setViewText(R.id.message_text, message);
  }

  /**
   * Set the negative button's text and OnClickListener.
   */
  public void setNegativeButton(final CharSequence message, final View.OnClickListener listener)
  {
    setViewText(R.id.negative_button, message);
    findViewById(R.id.negative_button).setOnClickListener(listener);
  }

  /**
   * Set the normal button's text and OnClickListener.
   */
  public void setNormalButton(final CharSequence message, final View.OnClickListener listener)
  {
    setViewText(R.id.normal_button, message);
    findViewById(R.id.normal_button).setOnClickListener(listener);
    findViewById(R.id.right_side).setVisibility(VISIBLE);
    // Normal buttons get 10dp horizontal padding and no vertical padding.
    findViewById(R.id.normal_button).setPadding(DisplayUtils.dpToPx(10.0F), 0, DisplayUtils.dpToPx(10.0F), 0);
  }

  /**
   * Set the positive button's text and OnClickListener.
   */
  public void setPositiveButton(final CharSequence message, final View.OnClickListener listener)
  {
    setViewText(R.id.positive_button, message);
    findViewById(R.id.positive_button).setOnClickListener(listener);
  }

  public TopStaticBannerView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    inflateLayout();

    int vertPadding = DisplayUtils.dpToPx(10.0F);
    int horizPadding = getResources().getDimensionPixelSize(R.dimen.list_padding_sides);
    int selfPL = getPaddingLeft();
    // A zero padding from XML is treated as unset and replaced with a default: list_padding_sides
    // on the sides and 10dp on top. Bottom padding is always forced to 0.
    int paddingFromXML = selfPL == 0 ? horizPadding : selfPL;
    int paddingFromXMLV = getPaddingTop() != 0 ? getPaddingTop() : vertPadding;
    int paddingFromXMLR = getPaddingRight() != 0 ? getPaddingRight() : horizPadding;
    setPadding(paddingFromXML, paddingFromXMLV, paddingFromXMLR, 0);
    if (getBackground() == null)
    {
      // Green is the default only when no background was set in XML.
      setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.top_banner_green_color)));
    }
    // Integer.MAX_VALUE marks no max width set, so a 600dp cap is used.
    if (getMaxWidth() == Integer.MAX_VALUE) // see MaxWidthRelativeLayout
    {
      // if no max width was set in XML, use a default.
      setMaxWidth(DisplayUtils.dpToPx(600.0F));
    }
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthRelativeLayout, defStyle, 0);
    // Padding to bound is on unless the XML turns it off.
    setUsePadToBound(a.getBoolean(2, true));
    a.recycle();
  }
}
