/*
 * Base preference screen that always hooks a PinLockHandler into the lifecycle, with no opt-out.
 * After creation it wraps the preference content in a header layout with an avatar and a toolbar.
 * Permission results go to the PermissionManager, then super, then each registered fragment. On
 * stop it grants a grace bonus for a configuration change, reports the stop to the event tracker
 * and refreshes the last-active time.
 */
package com.evernote.ui.pinlock;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.obnevio.permission.PermissionManager;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.config.AppPreferenceStore;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EnPreferenceActivity;
import com.evernote.ui.avatar.AvatarImageView;
import com.evernote.ui.avatar.AvatarSize;
import com.evernote.util.AccountSyncHelper;
import com.evernote.util.MenuUtils;
import com.evernote.util.ToastUtils;
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

public class LockablePreferenceActivity extends EnPreferenceActivity {

    protected static final Logger2 LOGGER = Logger2.forClass(LockablePreferenceActivity.class);

    private PinLockHandler mPinLockHandler = new PinLockHandler();
    public Toolbar mToolBar;
    /**
     * Fragments registered for permission results; every access locks on the list itself.
     */
    private final List<Fragment> mPermissionCallbacks = new ArrayList<>();

    protected void setActionBarTitle(){
        if(null != mToolBar){
            // The title view lives inside the toolbar layout, not as the toolbar's own title.
            TextView mTitle = mToolBar.findViewById(R.id.title);
            mTitle.setText(getTitle());
        }
    }
    /**
     * Takes the first child of the content frame, which the activity has already set, moves it
     * into the header's contentLayout, and installs the header as the sole content; onCreate calls
     * this after super.onCreate.
     */
    private void prepareLayout(){
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);

        View content = parent.getChildAt(0);
        RelativeLayout viewHeader = (RelativeLayout)View.inflate(this, R.layout.activity_preferences,null);

        AvatarImageView avatarImageView = viewHeader.findViewById(R.id.profile_pic);
        if (avatarImageView != null) {
            avatarImageView.clearImage();
            // Uses the shared user info avatar only when user info exists and the discovery
            // homepage flag is set; otherwise the account's photo.
            if(CommonUserInfoManager.hasUserInfo() && AppPreferenceStore.getInstance().getBoolean("discovery_homepage_visible", false)) {
                avatarImageView.loadImage(CommonUserInfoManager.getInstance().getAvatarUrl(),AvatarSize.LARGE.getWidthPx());
            }else{
                avatarImageView.loadImage(this.getAccount().getInfo().getPhotoUrl(),AvatarSize.LARGE.getWidthPx());
            }
        }
        // The content view is detached first because a view may only have one parent; adding it
        // while still attached throws IllegalStateException.
        parent.removeAllViews();
        FrameLayout contentFrameLayout = viewHeader.findViewById(R.id.contentLayout);
        contentFrameLayout.addView(content);
        parent.addView(viewHeader);
        // Looked up from the header so setActionBarTitle below finds a non-null toolbar.
        mToolBar = viewHeader.findViewById(R.id.toolbar);
        // The toolbar's navigation click behaves like the back button.
        MenuUtils.setupToolbar(this, mToolBar, getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockablePreferenceActivity.this.onBackPressed();
            }
        });
        setActionBarTitle();
    }

    public void addPermissionCallback(Fragment fragment) {
        synchronized (mPermissionCallbacks) {
            // Duplicates are allowed; a fragment added twice receives each result twice.
            mPermissionCallbacks.add(fragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOGGER.info("onActivityResult()", null);
        if (mPinLockHandler != null && mPinLockHandler.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for every preference screen; there is no isPinLockable check here.
        mPinLockHandler.onCreate(this);
        prepareLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPinLockHandler.onDestroy(this);
    }

    @Override
    protected void onPause() {
        LOGGER.debug("onPause():: for =" + getComponentName(), null);
        PinLockHandler.hideKeyboardOnPause(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Order: the PermissionManager first, then the framework, then the registered fragments.
        PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Propagate this call to the registered fragments
        synchronized (mPermissionCallbacks) {
            // Iterates over a copy so a fragment that unregisters inside its callback does not
            // break the loop with a ConcurrentModificationException.
            for (Fragment fragment : new ArrayList<>(mPermissionCallbacks)) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        LOGGER.debug("onResume():: Making decision for =" + getComponentName(), null);
        super.onResume();
        // Refreshes the account's sync state on every resume.
        AccountSyncHelper.getInstance().refresh(getAccount());
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return new Object();
    }

    @Override
    protected void onStart() {
        mPinLockHandler.onStart(this);
        super.onStart();
        EventTracker2.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        // A rotation that recreates the activity, rather than a real exit, earns a bonus to the
        // grace period.
        if (!isFinishing() && isChangingConfigurations()) {
            //If activity is changing configuration e.g. screen rotation then give bonus to grace period
            PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.SCREEN_ROTATION_WITH_RECREATE);
        }

        mPinLockHandler.onStop(this);
        super.onStop();
        EventTracker2.onActivityStop(this);

        /*
         * Refresh the local time value that indicates the last time the app has been active
         */
        PinLockHelper.refreshTimeLastActive(true);
    }

    public void removePermissionCallback(Fragment fragment) {
        synchronized (mPermissionCallbacks) {
            // Removes one occurrence; a fragment that was never added is ignored.
            mPermissionCallbacks.remove(fragment);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            // Launch failures become a toast and the intent is dropped.
            ToastUtils.show(R.string.no_activity_found, 1, 0);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtils.show(R.string.no_activity_found, 1, 0);
        }
    }
}
