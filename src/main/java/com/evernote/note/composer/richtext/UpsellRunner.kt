/*
 * Runs the clipper upsell check for the composer: run does nothing when the link count is zero,
 * otherwise it starts a thread running ClipperUpsellCheck. That check queries the account for clip
 * notes off the main thread, then either posts the action to the composer's main handler or
 * records a preference.
 */
package com.evernote.note.composer.richtext

import com.evernote.PreferenceUtil
import com.evernote.clipper.ClipperUtils

/**
 * Starts the clipper upsell check on a background thread.
 */
internal class UpsellRunner(private val composer: RichTextComposerCe, private val action: Runnable) : Runnable {

    override fun run() {
        if (composer.linkCount != 0) {
            Thread(ClipperUpsellCheck(this)).start()
        }
    }

    class ClipperUpsellCheck(private val upsellRunner: UpsellRunner) : Runnable {
        override fun run() {
            // Runs on the spawned thread, so this account lookup does not block the main thread.
            val shouldShow = !ClipperUtils.accountHasClipNotes(upsellRunner.composer.activity.account)
            if (shouldShow) {
                // The action always runs on the main handler, never on this thread.
                upsellRunner.composer.mainHandler.post(upsellRunner.action)
            } else {
                RichTextComposerCe.LOG.warn("shouldShowClipperUpsell - accountHasClipNotes() returned true", null)
                // When the account already has clip notes, the action is not run and
                // CLIPPER_UPSELL_SHOWN is set to true instead.
                PreferenceUtil.putBoolean("CLIPPER_UPSELL_SHOWN", true)
            }
        }
    }
}
