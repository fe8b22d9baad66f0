/*
 * Supplies the picker's pages from a fixed two-slot array built in the constructor, with the date
 * page at index 0 and the time page at index 1. Every getItem() call hands out these same two
 * instances. Page titles come from string resources for those two positions.
 */
package com.evernote.ui.datetimepicker.materialcalendarview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evernote.Evernote;
import com.evernote.adapter.EvernoteFragmentPagerAdapter;
import com.obnevio.verse.R;

/**
 * Paging adapter class for the date time picker pages. In our setup, we only have 2 pages, datetime date and time
 */
public class DateTimePagerAdapter extends EvernoteFragmentPagerAdapter {
    private Fragment[] fragments = new Fragment[2];

    @Override
    public int getCount() {
        return fragments.length;
    }

    public DateTimePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        Evernote.getAppContext().getResources();

        fragments[0] = new DatePageFragment();
        fragments[1] = new TimePageFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (position >= 0 && position < fragments.length) {
            return fragments[position];
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getItem(), any position other than 0 or 1 throws here.
        switch (position) {
            case 0:
                return Evernote.getAppContext().getResources().getString(R.string.date_tab_title);

            case 1:
                return Evernote.getAppContext().getResources().getString(R.string.time_tab_title);

            default:
                throw new RuntimeException("invalid type");
        }
    }
}
