/*
 * Shows an update prompt with two buttons, each wired to its own click listener, and records a
 * reminder flag and a tracking event each time it comes to the foreground. Permission results go
 * to PermissionManager before the base class sees them.
 */
package com.evernote.ui.landing;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evernote.PreferenceUtil;
import com.obnevio.permission.PermissionManager;
import com.evernote.client.tracker.EventTracker2;
import com.obnevio.verse.R;

public class AppUpdateActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.app_update_activity);
        findViewById(R.id.negative_button).setOnClickListener(new AppUpdateNegativeClickListener(this));
        findViewById(R.id.positive_button).setOnClickListener(new AppUpdatePositiveClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        // The request code is not passed on, so PermissionManager handles the grant from the
        // permissions and results alone.
        PermissionManager.getInstance().onRequestPermissionsResult(this, strArr, iArr);
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag and the "shown" event are recorded on every resume, not only on the first
        // display.
        PreferenceUtil.putBoolean("APP_UPDATE_REMINDER_SHOWN", true);
        EventTracker2.trackEvent("app_update", "unregistered_users_update_dialog", "shown", null);
    }
}
