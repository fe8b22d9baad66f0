/*
 * Full-screen drawer host for the sharing screen. It shows a NewSharingFragment, marks the sharing
 * drawer item as selected, reports menu opens to EventTracker2 and forwards new intents to the
 * fragment.
 */
package com.evernote.sharing;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.DrawerAbstractActivity;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.HomeDrawerFragment;
import com.obnevio.verse.R;

public class NewSharingActivity extends DrawerAbstractActivity {

    @Override
    public EvernoteFragment createFragment() {
        return new NewSharingFragment();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shell_drawer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer is touched only after super.onCreate has run the base activity's setup.
        homeDrawerFragment.setSelectedItem(HomeDrawerFragment.ItemType.SHARING, null, false);
        homeDrawerFragment.setAnimateOnClose(false);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Logs an event each time a menu opens, then returns the base class's decision.
        EventTracker2.trackEvent("share", "click_share_more", "share_more", 1L);
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Neither super.onNewIntent nor setIntent is called, so getIntent() still returns the
        // intent that started the activity.
        EvernoteFragment fragment = getMainFragment();
        if (fragment != null) {
            fragment.handleNewIntent(intent);
        }
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    public String getGAName() {
        return "NewSharingActivity";
    }
}
