/*
 * A ViewPager subclass with two nested page adapters, one for month views and one for week views.
 * Both adapters report zero pages and return POSITION_NONE from getItemPosition. When a page is
 * removed, destroyItem casts it to the month or week view type, clears its state and then detaches
 * it from the container. setCalendarConfig and setUp take a CalendarConfig and do nothing with it.
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class MonthAndWeekPager(context: Context) : ViewPager(context) {

    class MonthAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return 0
        }

        /**
         * Each page object is the view itself, so identity equality is enough to match a view to
         * its page.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The cast throws ClassCastException if a page of another view type is passed in.
            val mv = `object` as BaseMonthView
            mv.clearState()
            container.removeView(mv)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val yearOffset = position / 12
            throw NullPointerException()
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE marks every existing page as changed, so each notifyDataSetChanged
            // destroys and recreates all pages.
            return PagerAdapter.POSITION_NONE
        }
    }

    class WeekAdapter : PagerAdapter() {
        override fun getCount(): Int {
           return 0
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
           val wv = `object` as BaseWeekView
            wv.clearState()
            container.removeView(wv)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            throw NullPointerException()
        }

        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    fun setCalendarConfig(calendarConfig: CalendarConfig) {

    }

    fun setUp(calendarConfig: CalendarConfig) {

    }
}
