package com.evernote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evernote.ui.skittles.SkittleHost;
import com.evernote.ui.skittles.ToolbarController;
import com.obnevio.verse.R;

/**
 * A screen reached from the app's drawer: the shell with one main fragment that each screen
 * creates.
 */
public abstract class DrawerAbstractActivity extends EvernoteFragmentActivity implements FragmentManager.OnBackStackChangedListener {

    private static final String HOME_DRAWER_FRAGMENT = "HOME_DRAWER_FRAGMENT";

    /** The drawer of this screen; set up by onCreate, found again after recreation. */
    protected HomeDrawerFragment homeDrawerFragment;

    /** The shell's drawer and the container it slides in; null in a layout without a drawer. */
    protected DrawerLayout drawerLayout;
    protected View drawerFragContainer;

    /** Where the main fragment is shown. */
    protected View fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerFragContainer = findViewById(R.id.drawer_fragment_container);
        fragmentContainer = findViewById(R.id.fragment_container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);
        homeDrawerFragment = (HomeDrawerFragment) fragmentManager.findFragmentByTag(HOME_DRAWER_FRAGMENT);
        if (homeDrawerFragment == null) {
            homeDrawerFragment = new HomeDrawerFragment();
            if (drawerFragContainer != null) {
                fragmentManager.beginTransaction().add(R.id.drawer_fragment_container, homeDrawerFragment, HOME_DRAWER_FRAGMENT).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().add(homeDrawerFragment, HOME_DRAWER_FRAGMENT).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shell_drawer;
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerFragContainer);
        }
    }

    public void closeDrawerImmediately() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerFragContainer, false);
        }
    }

    /** The note list is the screen's home: going to it goes back to it instead of opening a new one. */
    protected boolean shouldAutoOpen(String fragmentClassName, Intent intent) {
        return NoteListFragment.class.getName().equals(fragmentClassName);
    }

    /** Opens (or closes) the new-note buttons as the intent's "SKITTLES_EXPANDED" asks, the key they save their state under. */
    protected void autoOpenSkittle(Intent intent) {
        ToolbarController controller = this instanceof SkittleHost && mMainFragment != null
                ? ((SkittleHost) this).getToolbarController(mMainFragment) : null;
        if (controller != null && intent.hasExtra("SKITTLES_EXPANDED")) {
            controller.restoreInstanceState(intent.getExtras());
        }
    }

    protected void autoOpenSkittleAndNotebookIfNeeded(Intent intent, EvernoteFragment fragment) {
        autoOpenSkittle(intent);
    }

    /**
     * Shows the fragment as the screen's main fragment for the intent; one opened from the home
     * screen goes on the back stack, so back returns to the note list.
     */
    protected void openFragment(EvernoteFragment fragment, Intent intent, boolean fromHomeScreen) {
        if (fragment == null) {
            return;
        }
        fragment.applyIntent(intent);
        if (!fragment.isAdded() && fragment.getArguments() == null) {
            fragment.setArguments(intent.getExtras());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, "EVERNOTE_MAIN_FRAGMENT");
        if (fromHomeScreen) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
        mMainFragment = fragment;
        refreshToolbar();
    }

    /** The main fragment after the back stack changed. */
    @Override
    public void onBackStackChanged() {
        EvernoteFragment fragment = (EvernoteFragment) getSupportFragmentManager().findFragmentByTag("EVERNOTE_MAIN_FRAGMENT");
        if (fragment != null) {
            mMainFragment = fragment;
        }
    }

    /** This shell has no Collect prompt of its own: none is shown. */
    protected boolean showCollectPrompt() {
        return false;
    }

    /** This shell has no Spaces tooltip of its own: none is shown. */
    protected boolean showSpacesTooltip() {
        return false;
    }
}
