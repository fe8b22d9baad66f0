package com.evernote;

import com.obnevio.login.AppGlobals;

/**
 * Features still being tried out: on in development builds only.
 */
public enum FeatureFlags {
    SMOOTH_PROGRESS_BAR;

    public boolean isEnabled() {
        return AppGlobals.getFeatureUtil().isDevelopment();
    }
}
