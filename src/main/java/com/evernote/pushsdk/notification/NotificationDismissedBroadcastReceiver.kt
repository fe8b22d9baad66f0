/*
 * Handles the broadcast sent when a push notification is dismissed. It reads the category, action
 * and label extras, with label falling back to 0, and goes on only when category and action are
 * both non-blank.
 */
package com.evernote.pushsdk.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.evernote.push.MobilePushSdkUtils

class NotificationDismissedBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val category = intent.getStringExtra("category")
        val action = intent.getStringExtra("action")
        val label = intent.getLongExtra("label", 0)
        if (!category.isNullOrBlank() && !action.isNullOrBlank()) {
            MobilePushSdkUtils.mobilePushSdkUtils
        }
    }
}
