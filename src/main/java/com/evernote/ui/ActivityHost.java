package com.evernote.ui;

import android.app.Activity;
import android.content.Intent;

/** A screen that background work reports back to, while it is still open. */
public interface ActivityHost {
    boolean isExited();

    Activity self();

    void startActivity(Intent intent);
}
