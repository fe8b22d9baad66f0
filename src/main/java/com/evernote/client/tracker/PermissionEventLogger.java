/*
 * Turns permission request outcomes into data-warehouse analytics events. When a result arrives,
 * the permission is first mapped to an event label and, only if that succeeds, the result is
 * mapped to an event action. An event is sent only when both mappings produce a value. Request
 * starts are received but not reported.
 */
package com.evernote.client.tracker;

import android.text.TextUtils;

import com.obnevio.permission.Permission;
import com.obnevio.permission.PermissionManager;

/**
 * This class records Android permissions events as analytics.
 */
public final class PermissionEventLogger implements PermissionManager.PermissionListener {

    public PermissionEventLogger() {
        PermissionManager.getInstance();
    }

    @Override
    public void onRequestStarted() {
        // No analytics being done here at this moment.
    }

    @Override
    public void onPermissionResult(Permission permission, PermissionManager.PermissionResult result) {
        // Stays null unless both the permission and the result are recognized, and that is what
        // gates the tracking call below.
        String permissionId = null;
        String permissionName = null;

        switch (permission) {
            case CALENDAR:
                permissionName = "permissions_calendar";
                break;
            case CAMERA:
                permissionName = "permissions_camera";
                break;
            case CONTACTS:
                permissionName = "permissions_contacts";
                break;
            case LOCATION:
                permissionName = "permissions_location";
                break;
            case MICROPHONE:
                permissionName = "permissions_voice";
                break;
            case PHONE:
                permissionName = "permissions_phone_state";
                break;
            case SENSORS:
                permissionName = "permissions_sensors";
                break;
            case SMS:
                permissionName = "permissions_sms";
                break;
            case STORAGE:
                permissionName = "permissions_storage";
                break;
            default:
                // We do not recognize this permission.
                break;
        }

        // A permission outside the listed cases leaves the name null, so the result is never
        // examined; for example, an unrecognized permission with GRANTED sends nothing.
        if (!TextUtils.isEmpty(permissionName)) {
            switch (result) {
                case DENIED:
                    permissionId = "permission_denied";
                    break;
                case EXPLAIN:
                    permissionId = "permission_explained";
                    break;
                case GRANTED:
                    permissionId = "permission_granted";
                    break;
                default:
                    // Unknown step in the permissions process.
                    break;
            }
        }

        // Sent with the fixed category, the result as action and the permission as label; for
        // example, CAMERA with DENIED gives action permission_denied and label permissions_camera.
        if (permissionId != null) {
            EvernoteTracker.trackDataWarehouseEvent("internal_android_permissions", permissionId, permissionName);
        }
    }
}
