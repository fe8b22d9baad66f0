package com.evernote.ui.widgetfle;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evernote.adapter.EvernoteFragmentPagerAdapter;

/**
 * The four pages of the widget introduction (WidgetFleActivity): one WidgetFleFragment per page,
 * told its page by the "VIEW_PAGER_POSITION" argument.
 */
class WidgetFlePagerAdapter extends EvernoteFragmentPagerAdapter {

    /** The activity keeps one visited flag per page and keeps all four pages alive. */
    private static final int PAGE_COUNT = 4;

    WidgetFlePagerAdapter(Activity activity, FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        WidgetFleFragment fragment = new WidgetFleFragment();
        Bundle args = new Bundle();
        args.putInt("VIEW_PAGER_POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
