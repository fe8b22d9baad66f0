package com.evernote.app.adapter.stateless

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evernote.client.AccountUtils
import com.evernote.note.composer.NewNoteActivity
import com.evernote.ui.NewTierCarouselActivity
import com.obnevio.login.AppGlobals

/**
 * The camera's way into the app: the card scan screen, the new-note screen, and the account an
 * intent is meant for.
 */
class StatelessAdapter private constructor() {

    fun createIntent(context: Context): Intent =
        Intent().setClassName(context, "com.evernote.cardscan.MagicCardscanActivity")

    fun transferAccount(from: Intent?, to: Intent) {
        AccountUtils.copyAccountInfo(from, to)
    }

    fun launchNewNote(activity: Activity, extras: Bundle?) {
        val intent = Intent(activity, NewNoteActivity::class.java)
        if (extras != null) {
            intent.putExtras(extras)
        }
        transferAccount(activity.intent, intent)
        activity.startActivity(intent)
    }

    /** Opens the plans screen with the offer the prompt came from. */
    fun launchUpgrade(activity: Activity, offerCode: String?) {
        activity.startActivity(
            NewTierCarouselActivity.createIntentForTier(AppGlobals.accountManager.defaultAccount, activity, true, null, offerCode)
        )
    }

    /** Opens the LinkedIn sign-in; the outcome comes back under the request code. */
    fun connectLinkedIn(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent().setClassName(activity, "com.evernote.ui.LinkedInAuthActivity"), requestCode)
    }

    companion object {
        @JvmStatic
        fun create(context: Context): StatelessAdapter = StatelessAdapter()
    }
}
