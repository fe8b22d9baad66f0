/*
 * Records a dismissal analytics event for the paywall dialog and closes it.
 * VersePaywallDialogActivity attaches it to the OK button with the zero-based reason read from its
 * launch extra. That value picks the event label, for example 4 logs filesize_pic, and the
 * activity then finishes whichever branch ran.
 */
package com.obnevio.membership.paywall

import android.view.View
import com.evernote.client.tracker.EvernoteTracker

class DismissClickListener(private val activity: VersePaywallDialogActivity, private val verseType: Int) : View.OnClickListener {
	override fun onClick(v: View) {
		when (verseType) {
			0 -> {
				EvernoteTracker.trackEventWithParams(
					"verse_paywall",
					"dismissed_upsell",
					"space_number",
					mapOf("event_type" to "click"))
			}
			1 -> {
				EvernoteTracker.trackEventWithParams(
					"verse_paywall",
					"dismissed_upsell",
					"space_people_limit",
					mapOf("event_type" to "click"))
			}
			2 -> {
				EvernoteTracker.trackEventWithParams(
					"verse_paywall",
					"dismissed_upsell",
					"space_visitor",
					mapOf("event_type" to "click"))
			}
			4 -> {
				EvernoteTracker.trackEventWithParams(
					"verse_paywall",
					"dismissed_upsell",
					"filesize_pic",
					mapOf("event_type" to "click"))
			}
			3 -> {
				EvernoteTracker.trackEventWithParams(
					"verse_paywall",
					"dismissed_upsell",
					"filesize_attach",
					mapOf("event_type" to "click"))
			}
		}
		// Runs for every value, including ones with no matching branch, which log nothing.
		activity.finish()
	}
}
