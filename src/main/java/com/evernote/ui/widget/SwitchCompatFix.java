/*
 * A SwitchCompat that can change its checked state without the thumb animation, and can also
 * change it without notifying its listener. The constructors look up two private SwitchCompat
 * methods by reflection. setChecked(checked, false) calls them to cancel the running animation and
 * place the thumb at its end position. If either lookup fails, that step is skipped and the switch
 * animates as usual.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.reflect.Method;

public class SwitchCompatFix extends SwitchCompat
{
  private Method cancelAnimatorMethod = null;
  private Method setThumbPositionMethod = null;

  private OnCheckedChangeListener checkedListener = null;

  private void loadMethods()
  {
    try
    {
      cancelAnimatorMethod = SwitchCompat.class.getDeclaredMethod("cancelPositionAnimator");
      setThumbPositionMethod = SwitchCompat.class.getDeclaredMethod("setThumbPosition", float.class);
      cancelAnimatorMethod.setAccessible(true);
      setThumbPositionMethod.setAccessible(true);
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
  }

  public SwitchCompatFix(Context context) {
    super(context);
    loadMethods();
  }

  public SwitchCompatFix(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadMethods();
  }

  public SwitchCompatFix(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadMethods();
  }

  public void setChecked(boolean checked, boolean allowAnimation)
  {
    super.setChecked(checked);
    if (!allowAnimation)
    {
      // get the NEW status for checked
      checked = isChecked();

      try
      {
        if (cancelAnimatorMethod != null
                && setThumbPositionMethod != null)
        {
          cancelAnimatorMethod.invoke(this);
          // Thumb position 1 is the checked end and 0 the unchecked end.
          setThumbPositionMethod.invoke(this, checked ? 1 : 0);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Set whether this button is checked, but will not notify the listener.
   * @param checked Status to set the button to
   */
  public void setCheckedDontNotify(boolean checked)
  {
    // The listener is detached around the change and then restored from checkedListener, which
    // setOnCheckedChangeListener keeps in step.
    super.setOnCheckedChangeListener(null);
    setChecked(checked);
    super.setOnCheckedChangeListener(checkedListener);
  }

  @Override
  public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
  {
    super.setOnCheckedChangeListener(listener);
    checkedListener = listener;
  }
}
