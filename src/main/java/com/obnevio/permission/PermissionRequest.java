/*
 * Pooled value object that pairs a Permission with the hashCode of the activity that asked for it.
 * obtain() reuses released instances and recycle() returns them. Equality and hashing cover both
 * fields, so two requests for the same permission from the same activity are equal.
 */
package com.obnevio.permission;

import android.app.Activity;

import androidx.core.util.Pools;

final class PermissionRequest {

    /**
     * Keeps at most ten released instances, and further releases are dropped. Releasing an
     * instance that is already pooled throws IllegalStateException.
     */
    private static final Pools.SynchronizedPool<PermissionRequest> POOL = new Pools.SynchronizedPool<>(10);

    public static PermissionRequest obtain(Activity activity,
                                           Permission permission) {
        int activityHash = activity.hashCode();
        PermissionRequest request = POOL.acquire();
        if (request == null) {
            request = new PermissionRequest(permission, activityHash);
        } else {
            request.set(permission, activityHash);
        }
        return request;
    }

    public int getActivityHash() {
        return activityHash;
    }

    public Permission getPermission() {
        return permission;
    }

    private Permission permission;

    private int activityHash;

    private PermissionRequest(Permission permission,
                              int activityHash) {
        this.permission = permission;
        this.activityHash = activityHash;
    }

    public void recycle() {
        // After recycling, the caller must stop using the instance, since obtain() may hand it out
        // with new values.
        POOL.release(this);
    }

    public void set(Permission permission,
                    int activityHash) {
        this.permission = permission;
        this.activityHash = activityHash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PermissionRequest.class != o.getClass()) {
            return false;
        }

        PermissionRequest that = (PermissionRequest) o;

        return activityHash == that.activityHash && permission == that.permission;
    }

    @Override
    public int hashCode() {
        // Example: a permission hash of h and an activity hash of a give 31 * h + a, wrapping on
        // int overflow.
        return 31 * permission.hashCode() + activityHash;
    }

}
