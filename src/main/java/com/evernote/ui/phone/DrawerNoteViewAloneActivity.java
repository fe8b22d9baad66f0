/*
 * Stand-alone variant of the note view activity that picks the tablet or phone drawer shell layout
 * from DeviceUtil.isTablet and flags itself as invoked from a third party.
 */
package com.evernote.ui.phone;

import android.os.Bundle;

import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class DrawerNoteViewAloneActivity extends DrawerNoteViewActivity {

    static {
        String simpleName = DrawerNoteViewAloneActivity.class.getSimpleName();
        ErrorLogger.initLogger(simpleName, "tag", simpleName, null);
    }

    @Override
    protected int getLayoutId() {
        int fragmentLayoutId;
        if (DeviceUtil.isTablet()) fragmentLayoutId = R.layout.fragment_shell_drawer_tablet;
        else fragmentLayoutId = R.layout.fragment_shell_drawer;
        return fragmentLayoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the parent's dialog origin, this flag is set only after super.onCreate returns,
        // so this class has not set it during the base class's creation steps.
        mInvokedFromThirdParty = true;
    }
    
    @Override
    public String getGAName() {
        return "DrawerNoteViewAloneActivity";
    }

}
