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
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
public abstract class EvernoteFragment extends BetterFragment<EvernoteFragmentActivity> implements View.OnClickListener, Toolbar.OnMenuItemClickListener, MenuProvider,
        SwipeRefreshLayout.OnRefreshListener, com.evernote.util.KeyboardHelper.KeyboardListener,
        AppAccountProviderPlugin.AccountChangeListener {

    /** Set before onCreateView by screens that want onSoftKeyboardStateChanged calls. */
    protected boolean mInterestedInKeyboardEvents = false;
    protected com.evernote.util.KeyboardHelper mKeyboardHelper;
    /** Holds the views a screen inflates into its toolbar; setupToolbar adds it to the toolbar. */
    protected ViewGroup mToolbarCustomViewContainer;

    @Override
    public void onSoftKeyboardStateChanged(boolean visible) {
    }

    @Override
    public void onActiveAccountChanged(@NonNull com.evernote.client.Account account) {
    }

    /** A note intent reached the hosting activity; true when this fragment consumed it. */
    public boolean onNoteIntentReceived(Context context, Intent intent) {
        return false;
    }

    /** A new intent reached the hosting activity; true when this fragment handled it. */
    public boolean onHandleIntent(Intent intent) {
        return handleNewIntent(intent);
    }

    /** The intent the host screen shows this fragment for; it becomes the launch intent. */
    public void applyIntent(Intent intent) {
        launchIntent = intent;
    }

    /** A sync event reached the hosting activity. */
    public void onSyncEvent(Context context, Intent intent) {
    }

    /** Shows the current title in this screen's toolbar. */
    public void updateToolbarTitle() {
        if (mToolbar != null) {
            mToolbar.setTitle(getToolbarTitle());
        }
    }

    /** The screen's name in analytics: its tracking name. */
    public String getScreenName() {
        return getTrackingName();
    }

    /** Back was pressed on this screen: it closes. */
    public void handleBackPressed() {
        finishActivity();
    }

    /** The tag this fragment is added under. */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    private android.app.ProgressDialog progressDialog;

    /** Shows or hides a busy indicator over this screen. */
    public void setProgressVisible(boolean visible) {
        if (visible && progressDialog == null && getActivity() != null) {
            progressDialog = new android.app.ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if (progressDialog != null) {
            if (visible) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        }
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

    /** Whether the host shows its new-note buttons (the skittle toolbar) over this screen. */
    public boolean shouldShowToolbar() {
        return true;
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

    /** Shows the pull-to-refresh spinner turning. */
    public void showRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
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
        return onKeyEvent(keyCode, event);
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
        return getToolbarTitleRes() != 0 ? getString(getToolbarTitleRes()) : getTitle();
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
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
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
        if (this.mInterestedInKeyboardEvents && this.mKeyboardHelper == null && getActivity() != null) {
            this.mKeyboardHelper = new com.evernote.util.KeyboardHelper(getActivity());
            this.mKeyboardHelper.addListener(this);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.mKeyboardHelper != null) {
            this.mKeyboardHelper.removeListener(this);
            this.mKeyboardHelper.release();
            this.mKeyboardHelper = null;
        }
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
        prepareOptionsMenu(menu);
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
        registerActionReceiver();
        setAsSupportToolbar();
        setAsSupportToolbar();
        registerSyncReceiver();
    }

    @Override
    public void onStop() {
        unregisterActionReceiver();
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

    /** The result the host finishes with when this fragment is done. */
    protected int mResultCode;
    protected Intent mResultData;

    public Intent getResultIntent() {
        return mResultData;
    }

    public int getResultCode2() {
        return mResultCode;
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

    protected SwipeRefreshLayout mRefreshLayout;

    /** The broadcast a failed sync sends, with its message in the "message" extra. */
    public static final String ACTION_SYNC_ERROR = "com.obnevio.action.SYNC_ERROR";

    private String mTitle;

    /** An intent the host hands over in place of its own, such as the one that opened it. */
    public Intent extraIntent;

    public Intent getIntent() {
        if (extraIntent != null) {
            return extraIntent;
        }
        return launchIntent != null ? launchIntent : (activity != null ? activity.getIntent() : null);
    }

    /** A new intent for this screen; true when it was handled. */
    public boolean handleNewIntent(Intent intent) {
        return false;
    }

    /** A broadcast the host received; true when this screen handled it. */
    public boolean handleBroadcast(Context context, Intent intent) {
        return handleIntent(context, intent);
    }

    /** Adds the broadcast actions this screen listens to while started. */
    public void addReceiverActions(@NonNull android.content.IntentFilter intentFilter) {
        updateSyncIntentFilter(intentFilter);
    }

    /** Adds the sync actions this screen listens to. */
    public void updateSyncIntentFilter(android.content.IntentFilter syncIntent) {
        addSyncIntentActions(syncIntent);
    }

    public void addSyncIntentActions(android.content.IntentFilter syncIntent) {
    }

    public void addDefaultSyncActions(android.content.IntentFilter syncIntent) {
        configureSyncIntentFilter(syncIntent);
    }

    public boolean isMessageIntent(Intent intent) {
        return isSyncMessageIntent(intent);
    }

    public void configureSyncIntentFilter(android.content.IntentFilter syncIntent) {
        syncIntent.addAction(ACTION_SYNC_ERROR);
    }

    public boolean isSyncMessageIntent(Intent intent) {
        return intent != null && ACTION_SYNC_ERROR.equals(intent.getAction());
    }

    public void showSyncMessage(String message) {
        showMessage(message);
    }

    /** An intent the host passes on, such as a sync message; true when it was handled. */
    public boolean handleIntent(Context context, Intent intent) {
        return false;
    }

    /** A broadcast of one of the actions from addReceiverActions; true when it was handled. */
    public boolean onBroadcastReceived(Context context, Intent intent) {
        return handleBroadcast(context, intent);
    }

    private android.content.BroadcastReceiver mReceiver;

    private void registerActionReceiver() {
        android.content.IntentFilter filter = new android.content.IntentFilter();
        addReceiverActions(filter);
        if (filter.countActions() == 0 || getContext() == null) {
            return;
        }
        mReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcastReceived(context, intent);
            }
        };
        androidx.core.content.ContextCompat.registerReceiver(getContext(), mReceiver, filter,
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterActionReceiver() {
        if (mReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(mReceiver);
        }
        mReceiver = null;
    }

    public View getRootView() {
        return getView();
    }

    /** Swipe-to-refresh was pulled. */
    public void onRefresh() {
        onPullToRefresh();
    }

    public void onPullToRefresh() {
    }

    public boolean onKeyEvent(int keyCode, android.view.KeyEvent event) {
        return handleKeyDown(keyCode, event);
    }

    public boolean handleKeyDown(int keyCode, android.view.KeyEvent event) {
        return false;
    }

    /** The back key, for screens shown as a panel over their host; true when used here. */
    public boolean onBackKey(int keyCode, android.view.KeyEvent event) {
        return false;
    }

    /** A touch outside the screen's own views, for panels; true when used here. */
    public boolean onTouchOutside(android.view.MotionEvent event) {
        return false;
    }

    /** Starts the intent, for a result when the request code is not negative. */
    public void startIntent(Intent intent, int requestCode) {
        if (requestCode >= 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /** Starts the intent from {@code source} (this fragment when null) with the launch options. */
    public void startIntent(Fragment source, Intent intent, int requestCode, Bundle options) {
        Fragment from = source != null ? source : this;
        if (requestCode >= 0) {
            from.startActivityForResult(intent, requestCode, options);
        } else {
            from.startActivity(intent, options);
        }
    }

    /** After the shown intent changed: the toolbar title and the menu follow it. */
    public static class IntentChangedRunnable implements Runnable {
        private final EvernoteFragment fragment;

        public IntentChangedRunnable(EvernoteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if (fragment.isAdded()) {
                fragment.updateToolbarTitle();
                fragment.requireActivity().invalidateOptionsMenu();
            }
        }
    }

    public void prepareOptionsMenu(Menu menu) {
    }

    /** True for a screen that only hosts other fragments. */
    public boolean isContainerFragment() {
        return false;
    }

    /** Sets the host's result, for when the host finishes. */
    public void forwardActivityResult(int resultCode, Intent data) {
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    /** Starts the intent for a result delivered to the fragment. */
    public static void launchForResult(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        fragment.startActivityForResult(intent, requestCode, options);
    }

    public void setActivityResult(int resultCode, Intent data) {
        forwardActivityResult(resultCode, data);
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void configureSkittles(com.evernote.ui.skittles.ToolbarController skittles) {
    }

    /** True while the screen's action mode is on. */
    protected boolean mInActionMode;

    public void setInActionMode(boolean inActionMode) {
        mInActionMode = inActionMode;
    }

    /** The menu put on the toolbar by setupToolbar; 0 for none. */
    public int getMenuResId() {
        return getOptionMenuResId();
    }

    public int getOptionMenuResId() {
        return getMenuResource();
    }

    public int getMenuResource() {
        return 0;
    }

    /** Adjusts the toolbar menu after it is inflated. */
    public void prepareMenu(Menu menu) {
        updateMenuItems(menu);
    }

    public void updateMenuItems(Menu menu) {
    }

    public boolean isToolbarEnabled() {
        return true;
    }

    /** The action button of the screen was tapped. */
    public void onActionButtonClicked() {
    }

    public String getTitle() {
        return mTitle != null ? mTitle : getTitleText();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getFragmentTitle() {
        return getTitle();
    }

    public void setFragmentTitle(String title) {
        setTitle(title);
        setToolbarTitle(title);
    }

    protected String getTitleText() {
        return null;
    }

    /** A view the host's action bar shows in place of the title text; null for none. */
    @Deprecated
    public android.view.View getTitleCustomView() {
        return null;
    }

    /** The name this screen is tracked under. */
    public String getGAName() {
        return getClass().getSimpleName();
    }

    public int getToolbarTitleRes() {
        return 0;
    }

    public View getToolbarCustomView() {
        return null;
    }

    protected Toolbar.LayoutParams getToolbarCustomViewLayoutParams() {
        return null;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        setupToolbar(toolbar);
    }

    /** Takes the toolbar for this screen: title, custom view and the menu of getMenuResId(). */
    public void setupToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        initToolbar(toolbar);
        if (mToolbarCustomViewContainer == null) {
            mToolbarCustomViewContainer = new android.widget.FrameLayout(toolbar.getContext());
        }
        if (mToolbarCustomViewContainer.getParent() != toolbar) {
            if (mToolbarCustomViewContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mToolbarCustomViewContainer.getParent()).removeView(mToolbarCustomViewContainer);
            }
            toolbar.addView(mToolbarCustomViewContainer, new Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View custom = getToolbarCustomView();
        if (custom != null && custom.getParent() == null) {
            Toolbar.LayoutParams params = getToolbarCustomViewLayoutParams();
            if (params != null) {
                toolbar.addView(custom, params);
            } else {
                toolbar.addView(custom);
            }
        }
        refreshToolbar();
    }

    /** Inflates the toolbar menu again and lets prepareMenu adjust it. */
    public void refreshToolbar() {
        if (mToolbar == null) {
            return;
        }
        mToolbar.getMenu().clear();
        if (getMenuResId() != 0) {
            mToolbar.inflateMenu(getMenuResId());
            mToolbar.setOnMenuItemClickListener(this);
            prepareMenu(mToolbar.getMenu());
        }
    }

    public void setToolbarTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    public Context getHostContext() {
        return activity != null ? activity : getContext();
    }

    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message) && getHostContext() != null) {
            android.widget.Toast.makeText(getHostContext(), message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mRefreshLayout;
    }

    /** Where the refresh indicator stops when pulled, in pixels; 0 for the default. */
    public int getRefreshOffset() {
        return 0;
    }

    public void setupRefreshLayout(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        setupPullToRefresh(layout, listener);
    }

    public void setupPullToRefresh(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshLayout = layout;
        if (layout != null) {
            layout.setOnRefreshListener(listener);
            if (getRefreshOffset() > 0) {
                layout.setProgressViewEndTarget(true, getRefreshOffset());
            }
        }
        if (listener instanceof PullToRefreshSupport) {
            ((PullToRefreshSupport) listener).resetPullToRefreshEndPosition();
        }
    }

    /** Told when the user leaves this screen (back or the toolbar's up icon). */
    public interface ExitHandler {
        /** True when the handler took care of leaving; the default handling is then skipped. */
        boolean onExit(EvernoteFragment currentFragment);
    }

    private ExitHandler mExitHandler;

    /** Sets what happens when the user leaves this screen, in place of the default. */
    public void setExitHandler(ExitHandler exitHandler) {
        mExitHandler = exitHandler;
    }

    private boolean handledByExitHandler() {
        return mExitHandler != null && mExitHandler.onExit(this);
    }

    /** Back pressed on this screen; by default the host handles it as usual. */
    public void onBackPressed() {
        if (handledByExitHandler()) {
            return;
        }
        if (activity != null) {
            activity.superOnBackPressed();
        }
    }

    /** Content dropped on the host screen, handed over as a send intent; true when taken. */
    public boolean handleDropIntent(Intent intent) {
        return false;
    }

    /** The toolbar's home (up) icon was tapped: the screen closes. */
    public void onHomeIconClicked() {
        if (handledByExitHandler()) {
            return;
        }
        finishActivity();
    }

    /** Builds the dialog the host activity asks for by id. */
    public android.app.Dialog onCreateDialog(int id) {
        return buildDialog(id);
    }

    /** Updates a dialog before the host shows it again. */
    public void onPrepareDialog(int id, android.app.Dialog dialog) {
    }
}
