/*
 * Hosts a MessageThreadListFragment inside the drawer shell and picks a tablet or phone layout.
 * onCreate resolves the screen title from the EXTRA_TITLE intent extra, falling back to the
 * work_chat string, and getTitleText later returns that value. It also marks the WORK_CHAT drawer
 * item as selected, turns off the drawer's close animation and installs a group click interceptor.
 */
package com.evernote.messaging;

import android.os.Bundle;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.DrawerAbstractActivity;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.HomeDrawerFragment;
import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

public class MessagesHomeActivity extends DrawerAbstractActivity {
    protected static final Logger2 LOG = Logger2.forClass(MessagesHomeActivity.class);
    private String title;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 for both animations makes back navigation finish without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    public String getGAName() {
        return "MessagesHomeActivity";
    }

    @Override
    protected int getLayoutId() {
        if (DeviceUtil.isTablet()) {
            return R.layout.fragment_shell_drawer_tablet;
        }
        return R.layout.fragment_shell_drawer;
    }

    @Override
    public EvernoteFragment createFragment() {
        return new MessageThreadListFragment();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LOG.debug("onCreate()", null);
        super.onCreate(bundle);
        this.title = getIntent().getStringExtra("EXTRA_TITLE");
        if (this.title == null) {
            this.title = getResources().getString(R.string.work_chat);
        }
        this.homeDrawerFragment.setSelectedItem(HomeDrawerFragment.ItemType.WORK_CHAT, null, false);
        this.homeDrawerFragment.setAnimateOnClose(false);
        this.homeDrawerFragment.setGroupClickInterceptor(new HomeDrawerFragment.GroupClickInterceptor() {
            @Override
            public boolean intercept(int i) {
                // Returns true only for 15; every other value returns false and is not
                // intercepted.
                return 15 == i;
            }
        });
    }

    @Override
    public String getTitleText() {
        return this.title;
    }
}
