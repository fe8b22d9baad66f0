package com.evernote.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * A screen reached from the app's drawer: the shell with one main fragment that each screen
 * creates.
 */
public abstract class DrawerAbstractActivity extends EvernoteFragmentActivity {

    private static final String HOME_DRAWER_FRAGMENT = "HOME_DRAWER_FRAGMENT";

    /** The drawer of this screen; set up by onCreate, found again after recreation. */
    protected HomeDrawerFragment homeDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        homeDrawerFragment = (HomeDrawerFragment) fragmentManager.findFragmentByTag(HOME_DRAWER_FRAGMENT);
        if (homeDrawerFragment == null) {
            homeDrawerFragment = new HomeDrawerFragment();
            fragmentManager.beginTransaction().add(homeDrawerFragment, HOME_DRAWER_FRAGMENT).commitAllowingStateLoss();
        }
    }
}
