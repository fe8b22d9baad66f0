package com.evernote.util;

import android.content.Context;

import com.evernote.android.collect.integration.CollectIntentLauncher;

/**
 * Makes the launcher of the screen a collect notification's "skip" opens.
 */
public interface CollectLauncherFactory {
    CollectIntentLauncher createLauncher(Context context);
}
