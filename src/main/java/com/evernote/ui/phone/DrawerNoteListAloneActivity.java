package com.evernote.ui.phone;

import android.content.Intent;
import android.os.Bundle;

import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

/**
 * Activities that get launched into as entry points from the outside world.
 */
public class DrawerNoteListAloneActivity extends DrawerNoteListActivity {

    static {
        String simpleName = DrawerNoteListAloneActivity.class.getSimpleName();
        ErrorLogger.initLogger(simpleName, "tag", simpleName, null);
    }

    @Override
    protected int getLayoutId() {
        int layoutId;

        // Tablets get the tablet drawer shell layout; every other device uses the phone shell.
        if (DeviceUtil.isTablet()) layoutId = R.layout.fragment_shell_drawer_tablet;
        else layoutId = R.layout.fragment_shell_drawer;

        return layoutId;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Set after super.onCreate, so anything the superclass runs during creation still sees the
        // previous value.
        mInvokedFromThirdParty = true;
    }

    // Called when DrawerNoteListAloneActivity has already been created; passes the new intent to the main fragment.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The main fragment can be absent, so the new intent is dropped instead of dereferencing
        // null.
        if (getMainFragment() != null) {
            getMainFragment().applyIntent(intent);
        }
    }

    @Override
    public String getGAName() {
        return "DrawerNoteListAloneActivity";
    }
}
