package com.evernote.android.collect.integration;

import android.content.Context;
import android.content.Intent;

import com.evernote.client.AccountUtils;

/**
 * Starts a screen of the app from a collect screen, for the account the collect screen was
 * started for.
 */
public class CollectIntentLauncher {

    public enum LaunchType {
        ACTIVITY
    }

    private final Intent intent;
    private final LaunchType launchType;

    public CollectIntentLauncher(Intent intent, LaunchType launchType) {
        this.intent = intent;
        this.launchType = launchType;
    }

    /** The intent launched; flags set on it are launched with it. */
    public Intent getIntent() {
        return intent;
    }

    public void launch(Context context, Intent sourceIntent) {
        Intent launch = new Intent(intent);
        AccountUtils.copyAccountInfo(sourceIntent, launch);
        if (launchType == LaunchType.ACTIVITY) {
            context.startActivity(launch);
        }
    }
}
