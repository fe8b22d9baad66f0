/*
 * Shows a toolbar over two swipeable tabs, notifications and work chat, with a ViewPager supplying
 * the pages and a TabLayout bound to it. The tab titles come from TabAdapter. Selecting a tab or
 * creating a page calls refreshToolbar, so the menu from my_message_menu is rebuilt through
 * updateMenuItems, which keeps only the clear-unread, sync and settings items visible. Each view
 * creation also tells NoticeState that the page was shown.
 */
package com.evernote.sharing.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evernote.messaging.MessageThreadListFragment;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernotePreferenceActivity;
import com.google.android.material.tabs.TabLayout;
import com.obnevio.verse.R;

import base.module.notice.state.NoticeState;

public class ProfileMyMessageContainerFragment extends EvernoteFragment {
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;

    @Override
    public String getTitle() {
        return getString(R.string.profile_my_message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.profile_my_message_activity, null, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        tabLayout = (TabLayout) rootView.findViewById(R.id.profile_message_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.profile_message_view_pager);
        // The child fragment manager ties the pages to this fragment; the adapter must be set
        // before setupWithViewPager so the tabs are built from its titles.
        tabAdapter = new TabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both tab positions only refresh the toolbar; any other position does nothing.
                switch (tab.getPosition()) {
                    case 0:
                        refreshToolbar();
                        break;
                    case 1:
                        refreshToolbar();
                        break;
                    default:
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // This runs each time the view is created, not once per fragment instance.
        NoticeState.INSTANCE.onPageShown();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home triggers a back press but still returns false; only the settings item, which opens
        // the preference screen, reports the event as handled.
        if (item.getItemId() == R.id.home_button) {
            getHostActivity().onBackPressed();
        } else if (item.getItemId() == R.id.profile_message_setting) {
            Intent intent = new Intent(getMActivity(), EvernotePreferenceActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void updateMenuItems(Menu menu) {
        // Walks every item of the inflated menu, so any item not listed in the condition below is
        // hidden.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() != R.id.profile_clear_unread
                    && item.getItemId() != R.id.profile_message_sync
                    && item.getItemId() != R.id.profile_message_setting) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }
    }

    @Override
    public int getMenuResId() {
        return R.menu.my_message_menu;
    }

    @Override
    public int getDialogId() {
        return 0;
    }

    @Override
    protected String getFragmentName() {
        return "ProfileMyMessageContainerFragment";
    }

    public class TabAdapter extends FragmentPagerAdapter {

        /**
         * The titles are built when the adapter is constructed, using the enclosing fragment's
         * getString; their order must match the switch in getItem.
         */
        String[] titles = {getString(R.string.profile_my_message_notification), getString(R.string.work_chat)};

        TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Two titles make two pages, so getItem is only asked for positions 0 and 1.
            return titles.length;
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet;
            // each newly created page also refreshes the toolbar.
            EvernoteFragment fragment = null;
            switch (i) {
                case 0:
                    fragment = new ProfileMyMessageListFragment();
                    refreshToolbar();
                    break;
                case 1:
                    // The work chat list is built for the account returned by getAccount.
                    fragment = MessageThreadListFragment.newInstance(getAccount());
                    refreshToolbar();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
