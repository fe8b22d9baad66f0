/*
 * Maps a permission-group name, or one of two single permission names, to the manifest permissions
 * to request. It builds a fresh list on each call, and any unknown name yields an empty list.
 * requirePositive is a separate argument check.
 */
package com.obnevio.permission

import android.os.Build

object PermissionGroupExpander {

    fun expandPermissionGroup(permissionGroup: String): ArrayList<String> {
        val permissions: ArrayList<String> = ArrayList()
        // Matching is by exact string, so a plain permission name other than the two handled below
        // also gives an empty list.
        when (permissionGroup) {
            "android.permission-group.STORAGE" -> {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE")
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
            }
            "android.permission-group.CONTACTS" -> {
                permissions.add("android.permission.READ_CONTACTS")
                permissions.add("android.permission.WRITE_CONTACTS")
            }
            "android.permission-group.SMS" -> {
                permissions.add("android.permission.SEND_SMS")
                permissions.add("android.permission.RECEIVE_SMS")
                permissions.add("android.permission.READ_SMS")
                permissions.add("android.permission.RECEIVE_WAP_PUSH")
                permissions.add("android.permission.RECEIVE_MMS")
            }
            "android.permission-group.LOCATION" -> {
                permissions.add("android.permission.ACCESS_COARSE_LOCATION")
                permissions.add("android.permission.ACCESS_FINE_LOCATION")
            }
            "android.permission-group.CAMERA" -> permissions.add("android.permission.CAMERA")
            "android.permission-group.SENSORS" -> {
                permissions.add("android.permission.BODY_SENSORS")
                permissions.add("android.permission.USE_FINGERPRINT")
                permissions.add("android.permission.USE_BIOMETRIC")
            }
            "android.permission-group.PHONE" -> {
                permissions.add("android.permission.READ_PHONE_NUMBERS")
                permissions.add("android.permission.CALL_PHONE")
                permissions.add("com.android.voicemail.permission.ADD_VOICEMAIL")
                permissions.add("android.permission.USE_SIP")
                permissions.add("android.permission.ANSWER_PHONE_CALLS")
                permissions.add("android.permission.ACCEPT_HANDOVER")
            }
            "android.permission-group.CALENDAR" -> {
                permissions.add("android.permission.READ_CALENDAR")
                permissions.add("android.permission.WRITE_CALENDAR")
            }
            "android.permission-group.MICROPHONE" -> {
                permissions.add("android.permission.RECORD_AUDIO")
            }
            "android.permission.ACCESS_FINE_LOCATION" -> {
                permissions.add("android.permission.ACCESS_FINE_LOCATION")
            }
            "android.permission.BLUETOOTH_SCAN" -> {
                // Below Android 12 (API 31, S) the list stays empty, because these permissions
                // first exist at that level. From 12 on, a scan request also brings in connect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissions.add("android.permission.BLUETOOTH_SCAN")
                    permissions.add("android.permission.BLUETOOTH_CONNECT")
                }
            }
            else -> { }
        }

        // A new mutable list every time, so callers may change it freely.
        return permissions
    }

    /**
     * Throws IllegalArgumentException for zero or negative values: 0 fails and 1 passes.
     */
    fun requirePositive(value: Int) {
        require(value >= 1) { "Expected positive parallelism level, but got $value" }
    }
}
