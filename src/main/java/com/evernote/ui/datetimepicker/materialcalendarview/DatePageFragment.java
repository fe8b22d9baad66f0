/*
 * Shows a month calendar with date, year and time headers for a Calendar supplied by the host, and
 * writes the user's day choice back into that Calendar. Nothing is drawn until both bind() has
 * supplied the Calendar and onCreateView() has built the views. Each of those two calls ends with
 * a full refresh, so whichever runs second fills the screen. Day taps go from the calendar widget
 * through onCalendarDaySelected() into the shared Calendar and then out to the DatePageListener.
 * Taps on the time header only notify the listener.
 */
package com.evernote.ui.datetimepicker.materialcalendarview;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.ui.EvernoteFragment;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;
import ui.theme.util.ThemeUtils;

import java.util.Calendar;

/**
 * Fragment that shows the date selector page (first page in the date time picker)
 */
public class DatePageFragment extends EvernoteFragment {
    /**
     * Callbacks to the host carry no value, because the Calendar is shared and the host sees
     * changes through its own reference.
     */
    public interface DatePageListener {
        /**
         * Called when the date is changed by the user.
         */
        void onDateChanged();

        void onTimeClicked();
    }

    static {
        // Runs once when the class loads and registers with ErrorLogger under the class's simple
        // name.
        String simpleName = DatePageFragment.class.getSimpleName();
        ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * Set in bind(). Stays {@code null} until then.
     */
    protected DatePageListener listener;

    View rootView;

    TextView headerDate;
    TextView headerYear;
    TextView headerTime;

    /**
     * Owned by whoever calls bind() and changed in place here, so day picks reach the caller's
     * instance without any copy.
     */
    Calendar calendar = null;
    MaterialCalendarView calendarView;

    private boolean viewCreated = false;

    /**
     * True only after both bind() and onCreateView() have run; every view update checks this, so
     * calls made earlier are silently dropped.
     */
    private boolean isReady() {
        return this.calendar != null && this.viewCreated;
    }

    /**
     * The two flags choose which headers to rewrite, which lets a day pick leave the time header
     * untouched.
     */
    private void updateHeaders(boolean updateDate, boolean updateTime) {
        if (isReady()) {
            if (updateDate) {
                this.headerYear.setText(Integer.toString(this.calendar.get(1)));
                this.headerDate.setText(DateUtils.formatDateTime(this.activity, this.calendar.getTimeInMillis(), 98330));
            }
            if (updateTime) {
                this.headerTime.setText(DateUtils.formatDateTime(this.activity, this.calendar.getTimeInMillis(), 1));
            }
        }
    }

    /**
     * With changeDate set, both the widget's selection and its visible page move to the Calendar's
     * day before the headers are redrawn.
     */
    public void refresh(boolean changeDate, boolean changeTime) {
        if (isReady()) {
            if (changeDate) {
                this.calendarView.setSelectedDate(CalendarDay.from(this.calendar));
                this.calendarView.setCurrentDate(CalendarDay.from(this.calendar));
            }
            updateHeaders(changeDate, changeTime);
        }
    }

    /**
     * If the view is not built yet, this refresh does nothing and onCreateView() repaints later.
     */
    public void bind(Calendar calendar, DatePageListener dateTimeFragmentListener) {
        this.calendar = calendar;
        this.listener = dateTimeFragmentListener;
        refresh(true, true);
    }

    protected void onCalendarDaySelected(CalendarDay d) {
        if (isReady()) {
            // Only year, month and day are overwritten, so the time of day already in the Calendar
            // is kept.
            this.calendar.set(d.getYear(), d.getMonth(), d.getDay());
            updateHeaders(true, false);
            if (listener != null) {
                listener.onDateChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRetainInstance(false);

        rootView = inflater.inflate(R.layout.date_page_layout, container, false);

        calendarView = (MaterialCalendarView) rootView.findViewById(R.id.calendarView);

        headerDate = (TextView) rootView.findViewById(R.id.date_header_date);
        headerYear = (TextView) rootView.findViewById(R.id.date_header_year);
        headerTime = (TextView) rootView.findViewById(R.id.date_header_time);

        // 强制设置选择日期的颜色
        calendarView.setSelectionColor(activity.getResources().getColor(R.color.new_evernote_green));
        calendarView.setArrowColor(ThemeUtils.getColorFromAttr(activity, R.attr.typePrimary));
        calendarView.setOnDateChangedListener(new MaterialCalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView materialCalendarView, @NonNull CalendarDay calendarDay, boolean b) {
                onCalendarDaySelected(calendarDay);
            }
        });
        // Must be set before the refresh below, or isReady() stays false and the headers stay
        // blank.
        viewCreated = true;

        headerTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTimeClicked();
                }
            }
        });

        // Paints the Calendar if bind() already ran before the view existed; otherwise it is a
        // no-op until bind().
        refresh(true, true);


        return rootView;
    }

    @Override
    public int getDialogId() {
        return 5025;
    }

    @Override
    protected String getFragmentName() {
        return "DatePageFragment";
    }

}
