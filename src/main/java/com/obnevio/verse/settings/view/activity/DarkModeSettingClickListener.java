/*
 * Dialog click listener that reads DarkModeSettingActivity's current mode when a dialog item or
 * button is clicked.
 */
package com.obnevio.verse.settings.view.activity;

import android.content.DialogInterface;

public final class DarkModeSettingClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = DarkModeSettingActivity.currentMode;
    }
}
