/*
 * Hosts one main fragment, added to R.id.fragment_container under EVERNOTE_MAIN_FRAGMENT. On a
 * fresh start, onCreate builds it with createFragment and gives it the launch extras merged with
 * provideExtraFragmentArgs; after a restore it is looked up by tag instead. Lifecycle callbacks
 * keep mVisibleState at 0 (stopped), 1 (started or paused) or 2 (resumed), and handleSDCardEvent
 * uses this to decide between showing a dialog now and refreshing on the next resume. Back
 * presses, dialog requests and fragment-issued intents are routed through the main fragment.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evernote.ui.landing.base.BetterFragment;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.verse.R;

import app.login.ClientUtils;

import java.util.Arrays;
import java.util.List;

import logging.Logger;

import storage.StorageIntents;

public abstract class EvernoteFragmentActivity extends BetterFragmentActivity implements ActivityHost {

    /**
     * EvernoteFragment.finishFragment sends an intent with this action; handleFragmentAction then
     * finishes the activity with the fragment's result.
     */
    public static final String ACTION_FRAGMENT_FINISHED = "ACTION_FRAGMENT_FINISHED";
    private static final boolean DEBUG = false;
    protected static final int REQUEST_CODE_LOGIN = 0;
    public static final int STATE_FOREGROUND = 2;
    public static final int STATE_NOT_VISIBLE = 0;
    public static final int STATE_VISIBLE = 1;
    protected static final Logger LOGGER = com.obnevio.login.AppGlobals.getLogger();
    /**
     * Stays null when createFragment returns null, and every caller checks for that.
     */
    protected EvernoteFragment mMainFragment = null;
    /**
     * Set to 1 by onStart and onPause, 2 by onResume and 0 by onStop.
     */
    public int mVisibleState = 0;

    /** Whether the activity runs on a tablet. */
    public final boolean mIsTablet = com.evernote.util.DeviceUtil.isTablet();
    /**
     * Set when an SD card event arrives while the screen is not resumed; onResume refreshes once
     * and clears it.
     */
    protected boolean mNeedsRefresh = false;
    /**
     * Set by showingContextMenu from the fragment's onCreateContextMenu; that fragment's onDestroy
     * clears it if it is still the one stored.
     */
    protected EvernoteFragment mContextMenuFragment = null;

    /** Where the screen was opened from, which decides the pending dialogs it may show. */
    protected com.evernote.messages.DialogProducer.DialogTrigger mShowDialogCallOrigin;

    /** The screen works without showing anything (a headless import). */
    protected boolean mNonUIActivity = false;
    public String msDialogMessage;
    public static final String EVERNOTE_MAIN_FRAGMENT = "EVERNOTE_MAIN_FRAGMENT";

    /**
     * Registered in onCreate and unregistered in onDestroy. Views created by fragments of other
     * types are ignored.
     */
    private FragmentManager.FragmentLifecycleCallbacks mFragmentCallbackListener = new FragmentManager.FragmentLifecycleCallbacks() {
        public final void onFragmentViewCreated(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @NonNull View view, @Nullable Bundle bundle) {
            if (fragment instanceof EvernoteFragment) {
                EvernoteFragmentActivity.this.onFragmentViewCreated(fragmentManager, (EvernoteFragment) fragment, view, bundle);
            }
        }
    };

    /** Whether the PIN lock covers this screen; a screen that needs no lock says false. */
    /** The sync broadcasts the main fragment listens to, as it last set them. */
    public android.content.IntentFilter syncIntentFilter;

    public void setSyncIntentFilter(android.content.IntentFilter syncIntentFilter) {
        this.syncIntentFilter = syncIntentFilter;
    }

    public boolean isPinLockable() {
        return true;
    }

    /** Whether the screen follows a change of the active account. */
    public boolean isListeningToAccountChanges() {
        return true;
    }

    /** Called when the active account changes; a screen that follows the account overrides this. */
    public void onActiveAccountChanged(@NonNull com.evernote.client.Account account) {
    }

    /** The view a screen puts in its toolbar; none by default. */
    @Deprecated
    @Nullable
    public View getCustomView() {
        return null;
    }

    /** Whether the toolbar draws its shadow. */
    @Deprecated
    public boolean shouldToolbarCastShadow() {
        return true;
    }

    /** Whether another app started this screen. */
    public boolean isInvokefromThirdParty() {
        return this.mInvokedFromThirdParty;
    }

    public boolean isDrawerOpened() {
        return false;
    }

    public boolean isDrawerEnabled() {
        return false;
    }

    /**
     * Class names longer than 17 characters are cut before their first "Activity". For example,
     * "InformationActivity" (19 characters) gives "Information", while "MainActivity" (12
     * characters) is returned whole.
     */
    public String getGAName() {
        int indexOf;
        String simpleName = getClass().getSimpleName();
        try {
            if (simpleName.length() > 17 && (indexOf = simpleName.indexOf("Activity")) > 0) {
                return simpleName.substring(0, indexOf);
            }
        } catch (Exception ignored) {
        }
        return simpleName;
    }

    protected void addCustomView(Toolbar toolbar, View view) {
        toolbar.addView(view, new Toolbar.LayoutParams(5));
    }

    public Activity self() {
        return this;
    }

    public EvernoteFragment getMainFragment() {
        return this.mMainFragment;
    }

    /**
     * A fixed-size list with one element, which is null when there is no main fragment.
     */
    public List<EvernoteFragment> getVisibleFragments() {
        return Arrays.asList(new EvernoteFragment[]{this.mMainFragment});
    }

    /**
     * Request code -1 means the started activity returns no result.
     */
    public void handleFragmentAction(Fragment fragment, Intent intent, Bundle options) {
        handleFragmentAction(fragment, intent, -1, options);
    }

    /**
     * Unless the screen is resumed, it only marks a refresh for the next onResume. When resumed,
     * UMS_CONNECTED shows dialog 829, SD_CARD_STILL_MOUNTED removes dialogs 829 and 826 and
     * refreshes, and a storage-unavailable intent swaps 829 for 826. Every path returns false.
     */
    protected boolean handleSDCardEvent(Intent intent) {
        LOGGER.info("handleSDCardEvent - Action: " + intent.getAction());
        if (this.mVisibleState != 2) {
            this.mNeedsRefresh = true;
            return false;
        }
        if ("android.intent.action.UMS_CONNECTED".equals(intent.getAction())) {
            LOGGER.debug("handleSDCardEvent - trying to show checking sd card dialog");
            LOGGER.debug("showing Dialog=829");
            betterShowDialog(829);
            return false;
        } else if ("com.evernote.SD_CARD_STILL_MOUNTED".equals(intent.getAction())) {
            betterRemoveDialog(829);
            betterRemoveDialog(826);
            refreshActivity();
            return false;
        } else if (!StorageIntents.isStorageUnavailable(intent)) {
            return false;
        } else {
            LOGGER.debug("showing Dialog=826");
            betterRemoveDialog(829);
            betterShowDialog(826);
            return false;
        }
    }

    protected boolean handleSyncEvent(Context context, Intent intent) {
        EvernoteFragment evernoteFragment = this.mMainFragment;
        if (evernoteFragment != null) {
            evernoteFragment.getClass();
        }
        return false;
    }

    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    public boolean isExited() {
        return this.mbIsExited;
    }

    /**
     * Does nothing without a main fragment; otherwise it finishes the activity that the fragment
     * holds.
     */
    public void onActionBarHomeIconClicked() {
        if (getMainFragment() != null) {
            getMainFragment().activity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
        // A login result is only logged; super still runs, so fragments receive their results.
        if (requestcode == REQUEST_CODE_LOGIN) {
            boolean loggedIn = com.obnevio.login.AppGlobals.getAccountManager().isLoggedIn();
            LOGGER.debug("onActivityResult()::came back from Login::loggedIn=" + loggedIn);
        }
        super.onActivityResult(requestcode, resultcode, intent);
    }

    protected void onCreate(Bundle savedinstancestate) {
        // The launch intent is read before super.onCreate, and its extras become the main
        // fragment's arguments.
        Intent intent = getIntent();
        super.onCreate(savedinstancestate);
        Window window = getWindow();
        if (window != null) {
            window.setFormat(1);
        }
        // The layout must contain R.id.fragment_container, which the main fragment is added to
        // below.
        setContentView(getLayoutId());
        // false registers only for fragments of this manager, not for child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(this.mFragmentCallbackListener, false);
        if (savedinstancestate == null) {
            this.mMainFragment = createFragment();
            EvernoteFragment evernoteFragment = this.mMainFragment;
            // Arguments are filled only when createFragment left them unset.
            if (evernoteFragment != null && evernoteFragment.getArguments() == null && intent != null) {
                Bundle bundle = intent.getExtras();
                Bundle extraArgs = provideExtraFragmentArgs();
                // When both bundles exist, a copy of the extras takes the extra arguments on top,
                // and the extra arguments win on shared keys. With no extras, the extra arguments
                // are used alone (possibly null); with no extra arguments, the extras are used as
                // they are.
                if (!(bundle == null || extraArgs == null)) {
                    bundle = (Bundle) bundle.clone();
                    bundle.putAll(extraArgs);
                } else if (bundle == null) {
                    bundle = extraArgs;
                }
                this.mMainFragment.setArguments(bundle);
            }
            if (this.mMainFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_container, this.mMainFragment, EVERNOTE_MAIN_FRAGMENT);
                // Allowing state loss lets the add go through even if the state was already saved.
                transaction.commitAllowingStateLoss();
                return;
            }
            return;
        }
        // After a restore the fragment manager has re-created the fragment, so createFragment is
        // not called again.
        this.mMainFragment = (EvernoteFragment) getSupportFragmentManager().findFragmentByTag(EVERNOTE_MAIN_FRAGMENT);
    }

    protected Dialog onCreateDialog(int id) {
        EvernoteFragment evernoteFragment = this.mMainFragment;
        if (evernoteFragment != null && evernoteFragment.isAttachedToActivity()) {
            this.mMainFragment.getClass();
        } else {
            EvernoteFragment evernoteFragment2 = this.mContextMenuFragment;
            if (evernoteFragment2 != null && evernoteFragment2.isAttachedToActivity()) {
                this.mContextMenuFragment.getClass();
            }
        }
        // Only id 828 is built here: a cancelable, indeterminate progress dialog with the
        // processing message. Other ids go to the platform.
        if (id != 828) {
            return super.onCreateDialog(id);
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.processing));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        // Set first, so isExited reports true while the teardown below runs.
        this.mbIsExited = true;
        betterRemoveAllDialogs();
        // Pairs with the registration in onCreate.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this.mFragmentCallbackListener);
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        EvernoteFragment evernoteFragment = this.mMainFragment;
        if (evernoteFragment != null && evernoteFragment.isAttachedToActivity()) {
            this.mMainFragment.getClass();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    protected void onPause() {
        super.onPause();
        // Both SD card dialogs are taken down on pause; handleSDCardEvent shows them again only
        // while the screen is resumed.
        betterRemoveDialog(829);
        betterRemoveDialog(826);
        this.mVisibleState = 1;
    }

    protected void onPrepareDialog(int id, Dialog dialog) {
        EvernoteFragment evernoteFragment = this.mMainFragment;
        if (evernoteFragment != null && evernoteFragment.isAttachedToActivity()) {
            this.mMainFragment.getClass();
        }
        super.onPrepareDialog(id, dialog);
    }

    protected void onResume() {
        super.onResume();
        // When login is needed and missing, the activity finishes, and the refresh flag and
        // visibility state are left as they were.
        if (needLogin() && checkIfLoginNeeded()) {
            finish();
            return;
        }
        if (this.mNeedsRefresh) {
            refreshActivity();
        }
        this.mNeedsRefresh = false;
        this.mVisibleState = 2;
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.mVisibleState = 1;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mVisibleState = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        BetterFragment mainFragment = getMainFragment();
        // While a main fragment is attached, this returns false without calling super; otherwise
        // it returns the platform's result.
        return (mainFragment == null || !mainFragment.isAttachedToActivity()) && super.onTouchEvent(motionEvent);
    }

    /**
     * Hook that the lifecycle callbacks call for every main or other view-holding fragment of this
     * host; it does nothing by default.
     */
    protected void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull EvernoteFragment evernoteFragment, @NonNull View view, @Nullable Bundle bundle) {
    }

    protected void refreshActivity() {
        EvernoteFragment evernoteFragment = this.mMainFragment;
        if (evernoteFragment != null) {
            evernoteFragment.getClass();
        }
    }

    /**
     * A full-screen message of the communication engine for this screen; true when shown. These
     * screens have no full-screen message view, so they show none and leave it waiting.
     */
    public boolean show(com.evernote.data.messages.comm.Placement placement, String messageKey,
                        com.evernote.model.communication.engine.ShowOptions options) {
        return false;
    }

    /** Takes down this screen's full-screen message; true when one was showing. */
    public boolean dismissMessage(com.evernote.data.messages.comm.Placement placement) {
        return false;
    }

    public void showingContextMenu(EvernoteFragment evernoteFragment) {
        this.mContextMenuFragment = evernoteFragment;
    }

    public final boolean checkIfLoginNeeded() {
        // True when ClientUtils.ensureLoggedIn reports the user is not logged in; the third-party
        // flag is passed along.
        return !ClientUtils.ensureLoggedIn(this, this.mInvokedFromThirdParty);
    }

    public void handleFragmentAction(Fragment fragment, Intent intent) {
        handleFragmentAction(fragment, intent, -1, null);
    }

    /**
     * The finish action sets the result from the main fragment's result code and intent, if there
     * is a main fragment, and then finishes. Other intents are started from the given fragment, so
     * the result goes back to that fragment; with a null fragment they are started from the
     * activity. Any exception, including a null intent, is logged and swallowed.
     */
    public void handleFragmentAction(Fragment fragment, Intent intent, int requestCode, Bundle bundle) {
        try {
            if ("ACTION_FRAGMENT_FINISHED".equals(intent.getAction())) {
                EvernoteFragment evernoteFragment = this.mMainFragment;
                if (evernoteFragment != null) {
                    setResult(evernoteFragment.getResultCode2(), this.mMainFragment.getResultIntent());
                }
                finish();
            } else if (fragment != null) {
                startActivityFromFragment(fragment, intent, requestCode, bundle);
            } else {
                startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            LOGGER.error("handleFragmentAction failed with:", e);
        }
    }

    public boolean onSearchRequested() {
        return false;
    }

    /**
     * Id 828 gets the same progress dialog as onCreateDialog; every other id gets null.
     */
    @Override
    public Dialog buildDialog(int id) {
        ProgressDialog progressDialog;
        if (id != 828) {
            EvernoteFragment evernoteFragment = this.mMainFragment;
            if (evernoteFragment != null && evernoteFragment.isAttachedToActivity()) {
                this.mMainFragment.createUnknownDialog(id);
            }
            progressDialog = null;
        } else {
            LOGGER.debug("Showing FRAGMENT_ACTIVITY_PROGRESS dialog");
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.processing));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
        }
        return progressDialog;
    }

    @Override
    public Dialog buildDialog(int dialogid, int id) {
        EvernoteFragment evernoteFragment = this.mMainFragment;
        if (evernoteFragment != null && evernoteFragment.isAttachedToActivity()) {
            // A dialog from the attached main fragment takes priority; a null dialog falls through
            // to the base class.
            Dialog dialog = this.mMainFragment.createDialog(dialogid, id);
            if (dialog != null) {
                return dialog;
            }
        }
        return super.buildDialog(dialogid, id);
    }

    @Override
    public EvernoteFragment createFragment() {
        // A subclass returns its screen's fragment here; null means no fragment is added.
        return null;
    }

    /**
     * These arguments are merged over the launch extras in onCreate.
     */
    protected Bundle provideExtraFragmentArgs() {
        return null;
    }

    protected int getLayoutId() {
        return R.layout.fragment_shell;
    }


    protected boolean needLogin() {
        // When true, onResume checks login and finishes the screen if the user is not logged in.
        return true;
    }

    /** Back goes to the screen first; it lets back through with {@link #superOnBackPressed()}. */
    @Override
    public void onBackPressed() {
        if (mMainFragment != null) {
            // The fragment runs its exit handler or calls superOnBackPressed; without that call,
            // back would not close the screen.
            mMainFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /** The activity's own back handling. */
    public void superOnBackPressed() {
        super.onBackPressed();
    }
}
