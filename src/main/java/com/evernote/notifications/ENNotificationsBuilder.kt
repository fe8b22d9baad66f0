/*
 * Builds notifications that start on the "miscId" channel with a light color and timing,
 * auto-cancel, the current time and a default small icon. The fluent setters then replace the
 * content intent or move the notification to the error channel or an account's messages channel.
 * Each channel setter also swaps the small icon, so the icon matches the channel that was set
 * last.
 */
package com.evernote.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.evernote.client.Account
import com.evernote.client.AccountUtils
import com.obnevio.verse.R

class ENNotificationsBuilder(private val context: Context) : NotificationCompat.Builder(context, "miscId") {

    init {
        setLights(ContextCompat.getColor(context, R.color.default_notification_color), 300, 1000)
        setAutoCancel(true)
        // A broadcast for a fixed custom action is the default content intent, so the notification
        // has a content intent even if neither content setter replaces it.
        setContentIntent(
                PendingIntent.getBroadcast(context, 0,
                        Intent("com.evernote.common.action.DUMMY_ACTION"), PendingIntent.FLAG_IMMUTABLE))
        setWhen(System.currentTimeMillis())
        setSmallIcon(R.drawable.ic_notification_normal)
    }

    fun setActivityContent(activityIntent: Intent): ENNotificationsBuilder {
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call whose intent matches an
        // existing PendingIntent updates that one's extras instead of creating a new one.
        setContentIntent(PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        return this
    }

    fun setBroadcastContent(broadcastIntent: Intent): ENNotificationsBuilder {
        setContentIntent(PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_IMMUTABLE))
        return this
    }

    fun setErrorChannel(): ENNotificationsBuilder {
        setChannelId("errorId")
        setSmallIcon(R.drawable.ic_notification_fail)
        return this
    }

    fun setMessagesChannel(account: Account): ENNotificationsBuilder {
        // The channel id is "messagesId" plus the suffix that AccountUtils gives for the account,
        // so the id changes with each account's suffix.
        setChannelId("messagesId" + AccountUtils.getChannelSuffix(account))
        setSmallIcon(R.drawable.ic_stat_notify_message)
        return this
    }

}
