/*
 * Closes the upsell, records the acceptance and opens the upgrade screen at the account's current
 * service level.
 */
package com.evernote.ui.note

import android.content.DialogInterface
import com.evernote.client.tracker.EventTracker2
import com.evernote.ui.phone.IntentUtil

/** "Upgrade" on the template upgrade dialog: opens the plan screen. */
class TemplateUpgradeListener(private val fragment: CeNoteFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // With the fragment detached, the dialog still closes, but no event is tracked and nothing
        // is started.
        val context = fragment.context ?: return
        EventTracker2.trackEvent("templates", "accept_upsell_message", "create_custom_template", 0)
        val account = fragment.account
        fragment.startActivity(IntentUtil.createUpgradeIntent(account, context, account.info().serviceLevel, "create_custom_template"))
    }
}
