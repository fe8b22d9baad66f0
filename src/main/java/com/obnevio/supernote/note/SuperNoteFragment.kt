package com.obnevio.supernote.note

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.evernote.client.AccountInfo
import com.evernote.ui.note.CeNoteFragment
import com.obnevio.membership.paywall.VersePaywallManager

/**
 * The note editor with the super-note extras: a trash title bar, a banner area for size warnings,
 * and the hooks a read-only preview (a saved version) overrides.
 */
open class SuperNoteFragment : CeNoteFragment() {
    var trashTitleLayout: View? = null
    var bannerContainer: ViewGroup? = null
    var noteContentText: String = ""
    var noteSize: Long = 0L

    /** Keys consumed here never reach the host activity. */
    open fun interceptKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    override fun finishEditing() {
        exitEditMode()
    }

    /** A preview shows content that is not the note's current state. */
    open fun isPreviewMode(): Boolean = false

    /** The content shown instead of the note's own, for a preview. */
    open fun getSnapshotContent(): String? = null

    open fun clearFindViewByIdCache() {}

    /** The account's service level, which decides its note size limit. */
    fun getSizeLimitType(): Int = account.info().getVerseServiceLevel()

    /** The upgrade screen shown when a save would go over the account's limits. */
    fun showPayWall(info: AccountInfo) {
        VersePaywallManager.showPaywall(requireContext(), 4)
    }

    fun getTrashTitleView(): View? = trashTitleLayout
}
