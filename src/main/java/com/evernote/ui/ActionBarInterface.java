/*
 * Implementers must supply only shouldToolbarCastShadow. The defaults report no toolbar and not
 * exited, and self returns the implementer when it is an Activity, otherwise null.
 */
package com.evernote.ui;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * A screen part that owns or shapes the toolbar.
 */
public interface ActionBarInterface {

    @Deprecated
    boolean shouldToolbarCastShadow();

    @Nullable
    default Toolbar getToolbar() {
        return null;
    }

    default boolean isExited() {
        return false;
    }

    @Nullable
    default Activity self() {
        return this instanceof Activity ? (Activity) this : null;
    }
}
