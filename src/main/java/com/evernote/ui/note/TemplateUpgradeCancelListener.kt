/*
 * Records the dismissal of the custom template upsell with the tracker, then closes the dialog,
 * whichever button index it is given.
 */
package com.evernote.ui.note

import android.content.DialogInterface
import com.evernote.client.tracker.EventTracker2

/** "Cancel" on the template upgrade dialog. */
class TemplateUpgradeCancelListener(private val fragment: CeNoteFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        EventTracker2.trackEvent("templates", "dismiss_upsell_message", "create_custom_template", 0)
        dialog.dismiss()
    }
}
