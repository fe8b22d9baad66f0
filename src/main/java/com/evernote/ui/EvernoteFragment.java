package com.evernote.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;

import com.evernote.ui.landing.base.BetterFragment;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import logging.Logger;

/**
 * Base fragment for EvernoteFragmentActivity hosts; it wires an optional Toolbar as the support
 * action bar and keeps the exported-resources Intent across state saves.
 */
public abstract class EvernoteFragment extends BetterFragment<EvernoteFragmentActivity> implements View.OnClickListener, Toolbar.OnMenuItemClickListener, MenuProvider  {

    /** A note intent reached the hosting activity; true when this fragment consumed it. */
    public boolean onNoteIntentReceived(Context context, Intent intent) {
        return false;
    }

    /** A new intent reached the hosting activity; true when this fragment handled it. */
    public boolean onHandleIntent(Intent intent) {
        return false;
    }


    protected static final Logger LOGGER = com.obnevio.login.AppGlobals.getLogger();
    protected Toolbar mToolbar;
    private Intent mExportedResources = null;
    /** The intent that started the host screen, when the host hands it over. */
    public Intent launchIntent;

    /** The title the host shows for this screen. */
    protected String mScreenTitle;

    /** Listens, while started, to the sync broadcasts addSyncActions names. */
    private android.content.BroadcastReceiver syncReceiver;

    public void setScreenTitle(String title) {
        mScreenTitle = title;
    }

    /** Whether the host's toolbar draws its shadow over this screen. */
    public boolean shouldToolbarCastShadow() {
        return true;
    }

    /** The menu this screen adds to the options menu; 0 for none. */
    public int getOptionsMenuResId() {
        return 0;
    }

    public boolean isOptionsMenuEnabled() {
        return false;
    }

    /** A sync broadcast named by addSyncActions arrived; true when this screen handled it. */
    public boolean handleSyncEvent(Context context, Intent intent) {
        return false;
    }

    /** Adds the sync broadcasts this screen listens to while started. */
    public void addSyncActions(android.content.IntentFilter syncIntent) {
    }

    /** The screen was resumed or paused; foreground tells whether it is the one in front. */
    public void onFragmentVisibilityChanged(boolean resumed, boolean foreground) {
    }

    /** Where the pull-to-refresh spinner comes to rest, in pixels. */
    public int getRefreshViewEndPosition() {
        return com.evernote.ui.widget.CustomSwipeRefreshLayout.DEFAULT_END_TARGET;
    }

    /** Drops the views this screen looked up, when its view is gone. */
    public void clearViewCache() {
    }

    /** The intent of the activity hosting this screen. */
    public Intent getHostIntent() {
        return getActivity() != null ? getActivity().getIntent() : null;
    }

    private void registerSyncReceiver() {
        android.content.IntentFilter filter = new android.content.IntentFilter();
        addSyncActions(filter);
        if (filter.countActions() == 0 || getActivity() == null) {
            return;
        }
        syncReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleSyncEvent(context, intent);
            }
        };
        androidx.core.content.ContextCompat.registerReceiver(getActivity(), syncReceiver, filter,
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterSyncReceiver() {
        if (syncReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(syncReceiver);
        }
        syncReceiver = null;
    }

    /** The name the screen is tracked under; null for a screen that is not tracked. */
    public String getTrackingName() {
        return null;
    }

    /** A key press the host passes on; true when the fragment handled it. */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        return false;
    }

    /**
     * Tells the host to finish; the host then sets its result from getResultCode2() and
     * getResultIntent().
     */
    protected final void finishFragment() {
        this.activity.handleFragmentAction(this, new Intent("ACTION_FRAGMENT_FINISHED"));
    }

    protected void onPrepareMenuItem(@NonNull Menu menu, @NonNull MenuItem menuItem) {
    }

    @Override
    public final boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        return false;
    }

    public String getToolbarTitle() {
        return null;
    }

    /**
     * Does nothing until initToolbar has set mToolbar.
     */
    public final void setAsSupportToolbar() {
        Toolbar toolbar = this.mToolbar;
        if (toolbar != null) {
            // A nonzero tag means a menu was put on this toolbar; it is cleared and the tag reset
            // to 0 so items are not left behind.
            Integer num = (Integer) toolbar.getTag(R.id.toolbar_options_menu);
            int intValue = num != null ? num.intValue() : 0;
            if (intValue != 0) {
                if (toolbar.getMenu() != null) {
                    toolbar.getMenu().clear();
                }
                toolbar.setTag(R.id.toolbar_options_menu, 0);
            }
            // The title is set only when it differs, so an unchanged title is not set again.
            if (!TextUtils.equals(toolbar.getTitle(), getToolbarTitle())) {
                toolbar.setTitle(getToolbarTitle());
            }
            this.activity.getSupportActionBar();
            StringBuilder builder = new StringBuilder("%%%%%%%% setAsSupportToolbarRoutine():");
            builder.append(getClass().getSimpleName());
            builder.append(" ");
            builder.append(true);
            LOGGER.debug(builder.toString());
            this.activity.setSupportActionBar(toolbar);
            ActionBar supportActionBar = this.activity.getSupportActionBar();
            // Call order matters: the support action bar exists only after setSupportActionBar,
            // and getSupportActionBar() is assumed non-null here.
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is looked up again in onAttach, onCreate and here, so this.activity is set
        // before any later callback uses it.
        this.activity = (EvernoteFragmentActivity) getActivity();
        // Enables the options menu callbacks for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (EvernoteFragmentActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (EvernoteFragmentActivity) getActivity();
        if (savedInstanceState != null) {
            savedInstanceState.isEmpty();
            // Restores the Intent written in onSaveInstanceState under the same key; the key must
            // match in both places.
            this.mExportedResources = (Intent) savedInstanceState.getParcelable("SI_EXPORTED_RESOURCES");
        }
        Vibrator vibrator = (Vibrator) this.activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // Records this fragment as the one showing a context menu; onDestroy clears that record.
        this.activity.showingContextMenu(this);
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
    }

    @Override
    public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        List emptyList;
        if (menu == null) {
            emptyList = Collections.emptyList();
        } else {
            // Snapshots the items first, so onPrepareMenuItem can change the menu without
            // disturbing the loop.
            emptyList = new ArrayList(menu.size());
            for (int i = 0; i < menu.size(); i++) {
                emptyList.add(menu.getItem(i));
            }
        }
        Iterator it = emptyList.iterator();
        while (it.hasNext()) {
            onPrepareMenuItem(menu, (MenuItem) it.next());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (menu != null && this.mToolbar != null) {
            this.mToolbar.getMenu();
        }
        if (menu != null && getOptionsMenuResId() != 0) {
            menuInflater.inflate(getOptionsMenuResId(), menu);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /** Clicks on views that have this fragment as their listener; a screen that uses it overrides it. */
    @Override
    public void onClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LOGGER.debug(getClass().getSimpleName() + ".onCreateView()");
        // Reset here and in onViewCreated; onDestroy sets it back to true.
        this.detached = false;
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        this.detached = true;
        EvernoteFragmentActivity evernoteFragmentActivity = this.activity;
        // Clears the context menu record only when it points to this fragment, so no destroyed
        // fragment stays referenced.
        if (evernoteFragmentActivity != null && evernoteFragmentActivity.mContextMenuFragment == this) {
            evernoteFragmentActivity.mContextMenuFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return onOptionsItemSelected(menuItem);
    }

    public void onPause() {
        super.onPause();
        onFragmentVisibilityChanged(false, false);
    }

    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu != null && this.mToolbar != null) {
            this.mToolbar.getMenu();
        }
    }

    public void onResume() {
        super.onResume();
        onFragmentVisibilityChanged(true, true);
    }

    public void onSaveInstanceState(Bundle bundle) {
        // Saved even when null, so a restore yields null in the same way.
        bundle.putParcelable("SI_EXPORTED_RESOURCES", this.mExportedResources);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        setAsSupportToolbar();
        setAsSupportToolbar();
        registerSyncReceiver();
    }

    @Override
    public void onStop() {
        unregisterSyncReceiver();
        super.onStop();
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.detached = false;
        if (isOptionsMenuEnabled()) {
            setHasOptionsMenu(true);
        }
    }

    public Intent getResultIntent() {
        return null;
    }

    public int getResultCode2() {
        return 0;
    }

    /**
     * Must run before onStart for the toolbar to become the support action bar.
     */
    protected final void initToolbar(@NonNull Toolbar toolbar) {
        this.mToolbar = toolbar;
        LOGGER.debug("%%%%%%% setToolbar(): Toolbar initialized");
        this.mToolbar.setTitleTextColor(getResources().getColor(R.color.yxcommon_day_ff333333_1));
        this.mToolbar.setTitle(getToolbarTitle());
        // A tag containing "color-black" keeps the toolbar's own overflow icon; otherwise the
        // green icon is set.
        if (toolbar.getTag() == null || !toolbar.getTag().toString().contains("color-black")) {
            this.mToolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_more_green, null));
        }
        this.mToolbar.setNavigationIcon(R.drawable.ic_back_green);
    }
}
