/*
 * Main phone screen: a drawer activity whose content area switches between fragments chosen by a
 * numeric FRAGMENT_ID extra on incoming intents, with a note list as the default. handleIntent
 * maps the id to a fragment class, then either pops the back stack to return to the note list or
 * creates and opens a new fragment, and finally passes the intent to the drawer fragment. A lazily
 * created skittle toolbar is shown or hidden to match the main fragment after back stack, keyboard
 * and action mode changes. finish and the back key pop a back stack entry when one exists instead
 * of leaving.
 */
package com.evernote.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;

import com.evernote.client.MessageSyncService;
import com.evernote.client.AccountUtils;
import com.evernote.factory.FragmentFactory;
import com.evernote.messages.DialogProducer.DialogTrigger;
import com.evernote.messages.ExploreEvernoteFragment;
import com.evernote.messages.MessageManager;
import com.evernote.messaging.MessageThreadListFragment;
import com.evernote.messaging.notesoverview.SharedWithMeFragment;
import com.evernote.note.composer.ComposerHelper;
import com.evernote.note.composer.NewNoteActivity;
import logging.Logger;
import com.evernote.sharing.profile.ProfileMyMessageContainerFragment;
import com.evernote.task.ui.fragment.TaskFragment;
import com.evernote.ui.DrawerAbstractActivity;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.HomeActivity;
import com.evernote.ui.NoteListFragment;
import com.evernote.ui.NoteViewFragment;
import com.evernote.ui.StandardDialogActivity;
import com.evernote.ui.cooperation.CooperationSpaceListFragment;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.landing.SyncErrorHandler;
import com.evernote.ui.skittles.SkittleConfig;
import com.evernote.ui.skittles.SkittleHost;
import com.evernote.ui.skittles.ToolbarController;
import com.evernote.ui.workspace.list.WorkspacesListFragment;
import com.obnevio.login.AppGlobals;
import com.evernote.util.SnackbarUtils;
import com.obnevio.discoveryinxiang.EverHubFragment;
import com.obnevio.rxbus.RxBusSubscribe;
import com.obnevio.verse.R;
import com.obnevio.websocket.bean.WebSocketNotificationEmptyBean;

import com.evernote.ui.notebook.NotebookFragment;
import com.obnevio.tags.TagsListFragment;
import com.obnevio.utils.ActivityTracker;
import common.app.invite.InviteResultHandler;

public class NewPhoneMainActivity extends DrawerAbstractActivity implements SkittleHost {

    protected static final Logger LOG = Logger.forClass(NewPhoneMainActivity.class);
    /**
     * Kept so the note list still receives sync events while another fragment is main, and can be
     * restored as main fragment after a pop.
     */
    private NoteListFragment noteListFragment;
    /**
     * Whether the delayed account prompt from onStart has been shown; written to the saved
     * instance state so recreation does not show it again.
     */
    private boolean sawContextSwitch;

    /**
     * Stays null until showToolbar first runs; getToolbarController returns it as is, so callers
     * may receive null.
     */
    private ToolbarController toolbarController;

    @Override
    public String getGAName() {
        return "NewPhoneMainActivity";
    }

    @Override
    public EvernoteFragment createFragment() {
        // The initial note list is set up with the home intent from PhoneNoteActivityResolver and
        // remembered in noteListFragment.
        noteListFragment = new NoteListFragment();
        Intent fragIntent = PhoneNoteActivityResolver.createHomeIntent(this);
        noteListFragment.applyIntent(fragIntent);
        return noteListFragment;
    }

    @Override
    public ToolbarController getToolbarController(EvernoteFragment fragment) {
        return toolbarController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // set account of Intent.
        AppGlobals.accountManager().putAccountInIntent(getIntent(), getAccount());

        mShowDialogCallOrigin = DialogTrigger.MAIN_ACTIVITY;

        super.onCreate(savedInstanceState);

        HomeActivity.openDeepLink(this, this.getIntent().getStringExtra("ads_clicked_link"));
        StandardDialogActivity.postDialogMessage(getAccount(), 2);
        // On a fresh start the launch intent goes through handleIntent with no suppression, so an
        // intent without FRAGMENT_ID gets 2100 and shows the note list. On recreation the existing
        // main fragment is kept instead.
        if (savedInstanceState == null) {
            handleIntent(getIntent(), false);
        } else {
            // Fields of the new instance are not restored, so the note list reference is taken
            // from mMainFragment when that is a NoteListFragment.
            if (noteListFragment == null && mMainFragment instanceof NoteListFragment) {
                noteListFragment = (NoteListFragment) mMainFragment;
            }
            updateToolbarVisibility(mMainFragment);
            sawContextSwitch = savedInstanceState.getBoolean("USER_SAW_CONTEXT_SWITCH", sawContextSwitch);
        }

        ActivityTracker.getInstance().recordActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toolbarController != null) {
            toolbarController.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        LOG.log("onNewIntent()", null);
        if (intent == null) {
            LOG.log("onNewIntent()::not handled", null);
            return;
        }

        // Posted to mHandler, so handling runs after onNewIntent returns. suppressFollowingBack is
        // true here, so an intent without FRAGMENT_ID gets no default id and changes no fragment
        // unless OPENED_FROM_LOGOUT is set.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleIntent(intent, true);
            }
        });
    }

    /**
     * Changes the fragment being displayed. Note that this does not mean the fragment is visible, i.e. the drawer
     * can still be open in front of a fragment, or an overlay fragment can be shown.
     *
     * @param intent the intent
     */
    protected void handleIntent(Intent intent, boolean suppressFollowingBack) {
        // open the note composer directly
        if (intent.getIntExtra("FRAGMENT_ID", 0) == 3375) {
            // The intent keeps its extras and is retargeted at NewNoteActivity; returning here
            // skips the finally block below, so the drawer fragment never sees this intent.
            intent.setClass(this, NewNoteActivity.class);
            startActivity(intent);
            closeDrawerImmediately();
            return;
        }

        try {
            // The drawer closes unless KEEP_DRAWER_OPEN_EXTRA is set; CLOSE_DRAWER_IMMEDIATE
            // chooses the immediate close over the regular one.
            if (!intent.getBooleanExtra("KEEP_DRAWER_OPEN_EXTRA", false)) {
                if (intent.getBooleanExtra("CLOSE_DRAWER_IMMEDIATE", false)) {
                    closeDrawerImmediately();
                } else {
                    closeDrawer();
                }
            }

            String fragmentClassName = getFragmentNameForIntent(intent, suppressFollowingBack);

            // A null class name ends handling, except that an OPENED_FROM_LOGOUT intent falls back
            // to the note list; the finally block still runs after the return.
            if (fragmentClassName == null && !intent.getBooleanExtra("OPENED_FROM_LOGOUT", false)) {
                return;
            } else if (fragmentClassName == null && intent.getBooleanExtra("OPENED_FROM_LOGOUT", false)) {
                fragmentClassName = NoteListFragment.class.getName();
            }

            FragmentManager fm = getSupportFragmentManager();
            // The current main fragment is found by its tag so its intent can be compared with the
            // new one below.
            EvernoteFragment curFragment = (EvernoteFragment) fm.findFragmentByTag("EVERNOTE_MAIN_FRAGMENT");
            Intent curIntent = null;
            if (curFragment != null) {
                curIntent = curFragment.getIntent();
            }

            // When shouldAutoOpen accepts the target, only the top back stack entry is popped.
            // noteListFragment then becomes mMainFragment again if known; otherwise it is
            // recovered from mMainFragment when that is a note list.
            if (shouldAutoOpen(fragmentClassName, intent)) {
                if (fm.getBackStackEntryCount() > 0) {
                    // An IllegalStateException from the pop is swallowed, and the toolbar update
                    // and skittle auto-open below still run.
                    try {
                        fm.popBackStack();
                        if (noteListFragment != null) {
                            mMainFragment = noteListFragment;
                            refreshToolbar();
                        } else if (mMainFragment instanceof NoteListFragment) {
                            noteListFragment = (NoteListFragment) mMainFragment;
                        }
                    } catch (IllegalStateException e) {

                    }
                }
                updateToolbarVisibility(mMainFragment);
                autoOpenSkittle(intent);
                // When switching account from the drawer, the note list is reopened with this
                // intent, with fromHomeScreen false.
                if (intent.getBooleanExtra("IS_SWITCHING_ACCOUNT_FROM_DRAWER", false)) {
                    openFragment(noteListFragment, intent, false);
                }
                InviteResultHandler.getInstance().handleIntent(intent, this);

            } else {
                // No transition happens when there is no current fragment, or when the current one
                // has the target class and either DisplayUtils does not treat that class as
                // special or the two intents match. Example: a notebook intent while a
                // NotebookFragment is shown returns here unless the class is special and the
                // intents differ.
                if (curFragment == null
                        || (TextUtils.equals(curFragment.getClass().getName(), fragmentClassName) &&
                        (!DisplayUtils.isSpecialFragment(fragmentClassName) ||
                                DisplayUtils.isSameIntent(intent, curIntent)))) {
                    // if we have the same type of fragment, we don't want to do any transition
                    return;
                }
                // An empty back stack means the current content is the home-level fragment;
                // openFragment receives this as fromHomeScreen.
                boolean fromHomeScreen = fm.getBackStackEntryCount() == 0;

                // Every class name getFragmentNameForIntent can return, plus the logout fallback,
                // has a branch in createFragmentByName, so frag is not null on this path.
                EvernoteFragment frag = createFragmentByName(fragmentClassName);
                updateToolbarVisibility(frag);

                openFragment(frag, intent, fromHomeScreen);
                autoOpenSkittleAndNotebookIfNeeded(intent, frag);

            }
        } finally {
            // Runs on every path past the composer check, including the early returns, so the
            // drawer fragment always receives the intent for its selection.
            homeDrawerFragment.handleIntentSelection(intent, true);
        }
    }

    /**
     * Maps a fully qualified class name to a new fragment. Notebook, cooperation space and tags
     * fragments get a bundle carrying the current account; the others are created without
     * arguments. An unlisted name yields null.
     */
    private EvernoteFragment createFragmentByName(String fragmentClassName) {
        EvernoteFragment frag = null;
        if (fragmentClassName.equals(NotebookFragment.class.getName())) {
            frag = FragmentFactory.createNotebookFragment(AppGlobals.accountManager().putAccount(new Bundle(), getAccount()));
        } else if (fragmentClassName.equals(NoteViewFragment.class.getName())) {
            frag = new NoteViewFragment();
        } else if (fragmentClassName.equals(NoteListFragment.class.getName())) {
            frag = new NoteListFragment();
        } else if (fragmentClassName.equals(CooperationSpaceListFragment.class.getName())) {
            Bundle arg = AppGlobals.accountManager().putAccount(new Bundle(), getAccount());
            frag = new CooperationSpaceListFragment();
            if (arg != null) {
                frag.setArguments(arg);
            }
        } else if (fragmentClassName.equals(TagsListFragment.class.getName())) {
            frag = FragmentFactory.getTagsFragment(AppGlobals.accountManager().putAccount(new Bundle(), getAccount()));

        } else if (fragmentClassName.equals(ExploreEvernoteFragment.class.getName())) {
            frag = new ExploreEvernoteFragment();
        } else if (fragmentClassName.equals(MessageThreadListFragment.class.getName())) {
            frag = new MessageThreadListFragment();
        } else if (fragmentClassName.equals(SharedWithMeFragment.class.getName())) {
            frag = new SharedWithMeFragment();

        } else if (fragmentClassName.equals(WorkspacesListFragment.class.getName())) {
            frag = new WorkspacesListFragment();

        } else if (fragmentClassName.equals(ProfileMyMessageContainerFragment.class.getName())) {
            frag = new ProfileMyMessageContainerFragment();
        } else if (fragmentClassName.equals(TaskFragment.class.getName())) {
            frag = new TaskFragment();
        } else if (fragmentClassName.equals(EverHubFragment.class.getName())) {
            frag = new EverHubFragment();
        }
        return frag;
    }

    /**
     * Unless suppressFollowingBack is true, a missing FRAGMENT_ID is written into the intent as
     * 2100, so later readers of the same intent see it too. Example: 5175 or 2100 gives
     * NoteListFragment, and 3750 gives the profile message container when
     * AccountUtils.useProfileMessages is true for the account, otherwise the message thread list.
     * An id of 0 or any unlisted id gives null.
     */
    private String getFragmentNameForIntent(Intent intent, boolean suppressFollowingBack) {
        if (!intent.hasExtra("FRAGMENT_ID") && !suppressFollowingBack) {
            intent.putExtra("FRAGMENT_ID", 2100);
        }
        String fragmentClassName = null;
        switch (intent.getIntExtra("FRAGMENT_ID", 0)) {
            case 75:
                fragmentClassName = NotebookFragment.class.getName();
                break;
            case 5925:
                fragmentClassName = CooperationSpaceListFragment.class.getName();
                break;
            case 225:
                fragmentClassName = TagsListFragment.class.getName();
                break;
            case 300:
                fragmentClassName = NoteViewFragment.class.getName();
                break;
            case 3675:
                fragmentClassName = ExploreEvernoteFragment.class.getName();
                break;
            case 3750:
                fragmentClassName = (AccountUtils.useProfileMessages(getAccount()) ? ProfileMyMessageContainerFragment.class : MessageThreadListFragment.class).getName();
                break;
            case 4050:
                fragmentClassName = SharedWithMeFragment.class.getName();
                break;
            case 5175:
            case 2100:
                fragmentClassName = NoteListFragment.class.getName();
                break;
            case 5625:
                fragmentClassName = WorkspacesListFragment.class.getName();
                break;
            case 5850:
                fragmentClassName = TaskFragment.class.getName();
                break;
            case 6375:
                fragmentClassName = EverHubFragment.class.getName();
                break;
        }
        return fragmentClassName;
    }

    @Override
    public boolean handleSyncEvent(Context context, Intent intent) {
        // Sync errors are handled only when mVisibleState is at least 2; setSyncIntentFilter adds
        // their action. The event then goes to the main fragment, to the note list only when it is
        // not also the main fragment (so it is not notified twice), and to the drawer fragment.
        // The method returns false.
        if (mVisibleState >= 2 && "com.obnevio.action.SYNC_ERROR".equals(intent.getAction())) {
            SyncErrorHandler.handleSyncError(this, intent);
        }
        if (mMainFragment != null) {
            mMainFragment.onSyncEvent(context, intent);
        }
        if (noteListFragment != null && mMainFragment != noteListFragment) {
            noteListFragment.onSyncEvent(context, intent);
        }
        if (homeDrawerFragment != null) {
            homeDrawerFragment.onSyncEvent(context, intent);
        }
        return false;
    }

    @Override
    public void finish() {
        // When a back stack entry exists, finish pops it instead of closing the activity.
        if (!popBackStackIfPossible()) {
            super.finish();
        }
    }

    /**
     * Pops the top entry and runs it at once, so the fragment manager has finished the pop before
     * the drawer gets a synthetic intent with FRAGMENT_ID 2100 (the id this class maps to
     * NoteListFragment) and the toolbar is refreshed. Returns false when the stack is empty or the
     * pop throws IllegalStateException.
     */
    private boolean popBackStackIfPossible() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
                fm.executePendingTransactions();
                Intent intent = new Intent();
                intent.putExtra("FRAGMENT_ID", 2100);
                homeDrawerFragment.handleIntentSelection(intent, true);
                refreshToolbar();
                return true;
            }
        } catch (IllegalStateException e) {

        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Spaces tooltip is tried only when showCollectPrompt returns false, so at most one
        // prompt is logged per resume.
        if (showCollectPrompt()) {
            LOG.log("onResume(): show Collect prompt", null);
        } else if (showSpacesTooltip()) {
            LOG.log("onResume(): show Spaces tooltip", null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.log("onActivityResult - requestCode = " + requestCode + "; resultCode = " + resultCode, null);
        super.onActivityResult(requestCode, resultCode, data);
        // After the base class, composer results and pending dialogs are handled for every result;
        // request codes 401, 404 or 1001 also go to InviteResultHandler.
        ComposerHelper.handleActivityResult(this, requestCode, resultCode, data);
        MessageManager.getInstance().
                showPendingDialog(this, getAccount(), null, DialogTrigger.ACTIVITY_RESULT);

        if (requestCode == 401 || requestCode == 404 || requestCode == 1001) {
            InviteResultHandler.getInstance().handleActivityResult(this,
                    null, requestCode, data);
        }
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // After a push or pop, toolbar visibility and the skittle setup follow whichever fragment
        // is now main.
        if (mMainFragment != null) {
            updateToolbarVisibility(mMainFragment);
            if (toolbarController != null) {
                mMainFragment.configureSkittles(toolbarController);
            }
            refreshToolbar();
        }
    }

    @Override
    public boolean onSoftKeyboardStateChanged(final boolean isKeyboardVisible) {
        // Hidden while the soft keyboard is up or an action mode runs; otherwise visibility
        // follows the main fragment. updateToolbarVisibility may create the controller, so the
        // null check after it can already pass.
        if (isKeyboardVisible || isActionModeStarted()) {
            hideToolbar();
        } else {
            updateToolbarVisibility(getMainFragment());
            if (toolbarController != null) {
                getMainFragment().configureSkittles(toolbarController);
            }
        }
        return super.onSoftKeyboardStateChanged(isKeyboardVisible);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("USER_SAW_CONTEXT_SWITCH", sawContextSwitch);
    }

    @Override
    public void setActionMode(ActionMode mode) {
        super.setActionMode(mode);
        // The toolbar returns only when the action mode ends with the keyboard hidden and the main
        // fragment wants it; an active mode always hides it.
        if (mode == null && !mIsKeyboardVisible) {
            if (mMainFragment.shouldShowToolbar()) {
                showToolbar();
            }
        } else {
            hideToolbar();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 2500 ms after start, the account prompt appears once, and only if mVisibleState is then
        // exactly 2 and the prompt has not been shown; setting the flag first stops a second
        // posted runnable from showing it again.
        if (!sawContextSwitch) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVisibleState == 2 && !sawContextSwitch) {
                        sawContextSwitch = true;
                        SnackbarUtils.showAccountPrompt(NewPhoneMainActivity.this, getAccount(), fragmentContainer);
                    }
                }
            }, 2500);
        }
    }

    /**
     * Hiding never creates a controller, but showing does, so a fragment that shows the toolbar is
     * what first builds it.
     */
    private void updateToolbarVisibility(EvernoteFragment fragment) {
        if (fragment.shouldShowToolbar()) {
            showToolbar();
        } else {
            hideToolbar();
        }
    }

    /**
     * The first show creates and attaches the controller instead of setting it visible; later
     * shows make the existing controller visible and enabled again.
     */
    private void showToolbar() {
        if (toolbarController == null) {
            ViewGroup parent = findViewById(R.id.toolbar_fragment_container_parent);
            SkittleConfig skittle = new SkittleConfig();
            skittle.attach(this, parent);
            toolbarController = skittle;
        } else {
            toolbarController.setVisibility(View.VISIBLE);
            toolbarController.setEnabled(true);
        }
    }

    private void hideToolbar() {
        if (toolbarController != null) {
            toolbarController.setVisibility(View.GONE);
        }
    }

    @RxBusSubscribe
    @Keep
    public void onNewProfileMessageArrive(WebSocketNotificationEmptyBean notificationBeen) {
        LOG.log("in NewPhoneMainActivvity, before sync message", null);
        MessageSyncService.startSync(getAccount());
    }

    @Override
    public void setSyncIntentFilter(IntentFilter filter) {
        // Added before delegating so that handleSyncEvent receives sync error broadcasts.
        filter.addAction("com.obnevio.action.SYNC_ERROR");
        super.setSyncIntentFilter(filter);
    }

    @Deprecated
    @Override
    public boolean shouldToolbarCastShadow() {
        // The main fragment decides the shadow when one exists; otherwise the base class decides.
        if (mMainFragment == null) {
            return super.shouldToolbarCastShadow();
        } else {
            return mMainFragment.shouldToolbarCastShadow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the attached main fragment first. Back then closes an open drawer or pops a
        // back stack entry, and only after that reaches the base class.
        if (getMainFragment() != null && getMainFragment().isAttachedToActivity()) {
            if (getMainFragment().handleKeyDown(keyCode, event)) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(drawerFragContainer)) {
                closeDrawer();
                return true;
            } else if (popBackStackIfPossible()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
