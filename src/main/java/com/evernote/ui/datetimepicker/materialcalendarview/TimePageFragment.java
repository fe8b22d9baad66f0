/*
 * Shows and edits the time-of-day part of a Calendar handed in through setCalendar, using a
 * MaterialTimePickerView and a header with date, hours, minutes and AM/PM. Nothing is shown or
 * written until setCalendar has supplied a calendar and onCreateView has built the views. Either
 * of these may come first, since both end in updateView, which does nothing until isReady holds.
 * Picker selections and AM/PM taps write HOUR_OF_DAY and MINUTE straight into that Calendar
 * object, redraw the header through refreshDisplay, and then call onTimeUpdated on the
 * TimePageListener. Tapping the date text only calls onHeaderClicked.
 */
package com.evernote.ui.datetimepicker.materialcalendarview;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evernote.ui.EvernoteFragment;
import com.obnevio.verse.R;

import java.text.DateFormat;
import java.util.Calendar;

import shared.helpers.common.text.ErrorLogger;

public class TimePageFragment
    extends EvernoteFragment
{
    protected TextView amButton;
    private TextView amLabel;
    /**
     * Kept by reference from setCalendar, not copied, so every set call in this class changes the
     * caller's Calendar object. It is null until setCalendar runs.
     */
    protected Calendar calendar;
    private TextView dateText;
    private TextView hoursText;
    /**
     * Read from the system 12/24-hour setting each time the view is created. In 24-hour mode the
     * AM/PM header and buttons are hidden and hours show as 0 to 23.
     */
    private boolean is24HourFormat;
    protected TimePageListener listener;
    private TextView minutesText;
    protected TextView pmButton;
    private TextView pmLabel;
    private View rootView;
    protected MaterialTimePickerView timePickerView;
    /**
     * Set only at the end of view setup in onCreateView, so isReady stays false while any view
     * field may still be null.
     */
    private boolean viewReady;
    
    static
    {
        final String simpleName = DatePageFragment.class.getSimpleName();
        ErrorLogger.initLogger(simpleName, "tag", simpleName, null);
    }
    
    public TimePageFragment()
    {
        this.calendar = null;
    }
    
    /**
     * Gate for every method that touches views or the calendar: both a calendar and built views
     * are needed.
     */
    private boolean isReady()
    {
        return this.calendar != null && this.viewReady;
    }
    
    public int getDialogId()
    {
        return 5100;
    }
    
    protected String getFragmentName()
    {
        return "TimePageFragment";
    }
    
    /**
     * n is an hour of day and n2 a minute, and a negative value means that field is left
     * unchanged. The picker callback always passes -1 for the field it did not change.
     */
    protected void onPickerTimeChanged(final int n, final int n2)
    {
        if (!this.isReady()) {
            return;
        }
        boolean b = false;
        Label_0038: {
            if (n >= 0) {
                // Calendar field 11 is HOUR_OF_DAY, so n is expected in 0 to 23.
                this.calendar.set(11, n);
                b = true;
                break Label_0038;
            }
            b = false;
        }
        boolean b2 = b;
        if (n2 >= 0) {
            // Field 12 is MINUTE.
            this.calendar.set(12, n2);
            b2 = true;
        }
        // The listener hears only of real writes. Only the time part of the header is redrawn,
        // because the date cannot change here.
        if (b2) {
            this.refreshDisplay(false, true);
            final TimePageListener listener = this.listener;
            if (listener != null) {
                listener.onTimeUpdated();
            }
        }
    }
    
    /**
     * b redraws the date text in the default locale's date format. b2 redraws hours, minutes, the
     * AM/PM state and which of hours or minutes is highlighted.
     */
    protected void refreshDisplay(final boolean b, final boolean b2) {
        if (!this.isReady()) {
            return;
        }
        if (b) {
            this.dateText.setText((CharSequence)DateFormat.getDateInstance().format(this.calendar.getTime()));
        }
        if (b2) {
            int n;
            if (this.is24HourFormat) {
                n = this.calendar.get(11);
            }
            else {
                // Field 10 is the 12-hour HOUR, which runs from 0 to 11.
                n = this.calendar.get(10);
            }
            if (!this.is24HourFormat) {
                int n2 = 1;
                // Field 9 is AM_PM, where 0 means AM. Here n2 ends as 1 for AM and 0 for PM.
                if (this.calendar.get(9) != 0) {
                    n2 = 0;
                }
                // Visibility 0 shows a label and 4 hides it while it keeps its layout space, so
                // only one of AM or PM is visible at a time.
                this.amLabel.setVisibility(n2 != 0 ? 0 : 4);
                this.pmLabel.setVisibility(n2 == 0 ? 0 : 4);
                // The activated state marks the button for the current half of the day, and the
                // shared button listener below reads it.
                this.amButton.setActivated(n2 != 0);
                this.pmButton.setActivated(n2 == 0);
                int n3 = n;
                // HOUR gives 0 for both noon and midnight, and 0 is shown as 12. For example,
                // 00:05 shows 12 with AM, 12:30 shows 12 with PM, and 13:07 shows 1 with PM.
                if (n == 0) {
                    n3 = 12;
                }
                n = n3;
            }
            this.hoursText.setText((CharSequence)Integer.toString(n));
            // Minutes are padded to two digits, so 7 shows as 07.
            this.minutesText.setText((CharSequence)String.format("%02d", new Object[] { this.calendar.get(12) }));
            final boolean j = this.timePickerView.hoursShowing;
            // Whichever of hours or minutes the picker is currently choosing is fully opaque, and
            // the other is dimmed to 0.75.
            this.hoursText.setAlpha(j ? 1.0f : 0.75f);
            this.minutesText.setAlpha(j ^ true ? 1.0f : 0.75f);
        }
    }
    
    /**
     * Builds the views, wires every click and picker callback, and then shows any calendar already
     * set. It returns the inflated root without attaching it, because inflate is called with
     * false.
     */
    public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        this.setRetainInstance(false);
        this.is24HourFormat = android.text.format.DateFormat.is24HourFormat(this.getMActivity());
        this.rootView = layoutInflater.inflate(R.layout.time_page_layout, viewGroup, false);
        this.timePickerView = (MaterialTimePickerView)this.rootView.findViewById(R.id.timePickerView);
        this.dateText = (TextView)this.rootView.findViewById(R.id.time_header_date);
        this.hoursText = (TextView)this.rootView.findViewById(R.id.time_header_hours);
        this.minutesText = (TextView)this.rootView.findViewById(R.id.time_header_minutes);
        this.amLabel = (TextView)this.rootView.findViewById(R.id.time_header_am);
        this.pmLabel = (TextView)this.rootView.findViewById(R.id.time_header_pm);
        this.amButton = (TextView)this.rootView.findViewById(R.id.am_button);
        this.pmButton = (TextView)this.rootView.findViewById(R.id.pm_button);
        // In 24-hour mode the AM/PM header and buttons are made invisible (4) rather than removed.
        // Their texts are still filled in below.
        if (this.is24HourFormat) {
            this.rootView.findViewById(R.id.time_header_am_pm).setVisibility(4);
            this.amButton.setVisibility(4);
            this.pmButton.setVisibility(4);
        }
        // getAMPMString(0) and getAMPMString(1) give the locale's AM and PM strings.
        this.amLabel.setText((CharSequence)DateUtils.getAMPMString(0));
        this.pmLabel.setText((CharSequence)DateUtils.getAMPMString(1));
        this.amButton.setText((CharSequence)DateUtils.getAMPMString(0));
        this.pmButton.setText((CharSequence)DateUtils.getAMPMString(1));
        this.dateText.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                final TimePageListener access$000 = com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.listener;
                if (access$000 != null) {
                    access$000.onHeaderClicked();
                }
            }
        });
        // Tapping the time header switches the picker to minutes (1) when hours are showing,
        // otherwise to hours (0). It then refreshes so the dimming follows the switch.
        this.rootView.findViewById(R.id.time_header_time).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.timePickerView.setCurrentItemShowing(com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.timePickerView.hoursShowing ? 1 : 0, true);
                com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.refreshDisplay(false, true);
            }
        });
        // The AM/PM header flips the half of the day on the picker, then copies the picker's hour
        // of day back into the calendar. For example, 09:15 becomes 21:15 and the minute is
        // untouched.
        this.rootView.findViewById(R.id.time_header_am_pm).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                if (!com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.isReady()) {
                    return;
                }
                com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.timePickerView.toggleAmPm();
                com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.calendar.set(11, com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.timePickerView.getHourOfDay());
                com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.refreshDisplay(false, true);
                final TimePageListener a = com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.listener;
                if (a != null) {
                    a.onTimeUpdated();
                }
            }
        });
        // Shared by both AM and PM buttons. Tapping the button that is not activated flips the
        // half of the day. Tapping the active one flips nothing, but it still rewrites the hour
        // and notifies the listener.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(final View view) {
                if (!com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.isReady()) {
                    return;
                }
                if (!view.isActivated()) {
                    com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.timePickerView.toggleAmPm();
                }
                com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.calendar.set(11, com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.timePickerView.getHourOfDay());
                com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.refreshDisplay(false, true);
                final TimePageListener a = com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.listener;
                if (a != null) {
                    a.onTimeUpdated();
                }
            }
        };
        this.amButton.setOnClickListener(onClickListener);
        this.pmButton.setOnClickListener(onClickListener);
        // The first argument says which picker item changed: 0 is the hour and 1 is the minute.
        // Any other item value is ignored.
        this.timePickerView.setOnValueSelectedListener(new MaterialTimePickerView.ValueSelectedListener() {
            @Override
            public void onValueSelected(final int n, final int n2, final boolean b) {
                if (n == 0) {
                    com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.onPickerTimeChanged(n2, -1);
                }
                else if (n == 1) {
                    com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.onPickerTimeChanged(-1, n2);
                }
            }
        });
        // viewReady must be set before updateView, or that call would return early. When a
        // calendar is already set, this pushes its time into the picker and the header.
        this.viewReady = true;
        this.updateView(true, true);
        // Scales the AM/PM buttons with the picker and places them at its bottom corners.
        this.rootView.addOnLayoutChangeListener((View.OnLayoutChangeListener)new View.OnLayoutChangeListener() {
            public void onLayoutChange(final View view, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
                final int width = com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.timePickerView.getWidth();
                final int height = com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.timePickerView.getHeight();
                final int width2 = com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.amButton.getWidth();
                // Waits until the picker and the button have real measured sizes. The width2 > 0
                // check also keeps the division below from dividing by zero.
                if (width > 50 && height > 50 && width2 > 0) {
                    // The scale makes the button's scaled width 4/34 of the picker width. A 340px
                    // picker with a 40px button gives 4*340/34/40 = 1.0, and with a 20px button it
                    // gives 2.0.
                    final float n9 = 4.0f * width / 34.0f / width2;
                    com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.amButton.setScaleX(n9);
                    com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.amButton.setScaleY(n9);
                    final TextView access$700 = com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.amButton;
                    final float x = com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.timePickerView.getX();
                    final float n10 = width2;
                    final float n11 = width2 / 2;
                    // Scaling pivots about the view's centre by default, so adding half the scaled
                    // width and subtracting half the real width puts the scaled left edge on the
                    // picker's left edge. With picker x 0, button 20px and scale 2: X = 0 + 20 -
                    // 10 = 10, and the scaled left edge is 10 + 10 - 20 = 0.
                    access$700.setX(x + n10 * n9 / 2.0f - n11);
                    // Applies the same offset upward from the picker's bottom, using the button
                    // width for the vertical size as well. Both buttons share this Y.
                    final float n12 = com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.timePickerView.getY() + height - n10 * n9 / 2.0f - n11;
                    com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.amButton.setY(n12);
                    com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.pmButton.setScaleX(n9);
                    com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.pmButton.setScaleY(n9);
                    // PM mirrors AM against the picker's right edge. With picker x 0, width 340,
                    // button 40 and scale 1: X = 340 - 20 - 20 = 300, so the button spans 300 to
                    // 340.
                    com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.pmButton.setX(com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.timePickerView.getX() + width - n10 * n9 / 2.0f - n11);
                    com.evernote.ui.datetimepicker.materialcalendarview.TimePageFragment.this.pmButton.setY(n12);
                }
            }
        });
        return this.rootView;
    }
    
    /**
     * Before onCreateView this only stores the calendar and listener, and onCreateView shows the
     * time later. After onCreateView it shows the time at once.
     */
    public void setCalendar(final Calendar calendar, final TimePageListener listener) {
        this.calendar = calendar;
        this.listener = listener;
        this.updateView(true, true);
    }
    
    /**
     * With b2, this first moves the picker to the calendar's hour, minute and half of day (field
     * 9, 0 for AM), then redraws the header. With b, it redraws the date text. The picker also
     * gets the 24-hour flag so its dial matches the header.
     */
    public void updateView(final boolean b, final boolean b2) {
        if (!this.isReady()) {
            return;
        }
        if (b2) {
            this.timePickerView.setTime(this.calendar.get(11), this.calendar.get(12), this.is24HourFormat);
            final MaterialTimePickerView timePickerView = this.timePickerView;
            int amOrPm;
            if (this.calendar.get(9) == 0) {
                amOrPm = 0;
            }
            else {
                amOrPm = 1;
            }
            timePickerView.setAmOrPm(amOrPm);
        }
        this.refreshDisplay(b, b2);
    }
    
    /**
     * Callbacks to the owner: onHeaderClicked comes from tapping the date text, and onTimeUpdated
     * comes after each write to the calendar from this page.
     */
    public interface TimePageListener
    {
        void onHeaderClicked();
        
        void onTimeUpdated();
    }
}
