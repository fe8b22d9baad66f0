/*
 * Runnable that performs one blocking permission request for a stored activity and permission on
 * whichever thread runs it, discarding the returned result.
 */
package com.obnevio.permission;

import android.app.Activity;

final class PermissionDispatchTask implements Runnable {

    final PermissionManager manager;
    final Permission permission;
    final Activity activity;

    PermissionDispatchTask(PermissionManager manager,
                           Permission permission, Activity activity) {
        this.manager = manager;
        this.permission = permission;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.manager.requestPermissionBlocking(activity, permission);
    }

}
