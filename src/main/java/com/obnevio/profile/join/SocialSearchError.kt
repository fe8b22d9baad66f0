package com.obnevio.profile.join

/** The screen an [ApplyJoinController] drives while joining a shared note from a link. */
interface SocialSearchError {
    fun showLoading()

    fun hideLoading()

    fun showNotLogin()

    fun showNetError()

    /** The user may open the note: after joining, or as a member of it. */
    fun openNote(guid: String?, shardId: String?)

    /** The user may open the note as it is, without joining. */
    fun openNoteDirectly(guid: String?, shardId: String?)

    fun showNoteLimitReached()

    fun hideSendingProgress()

    /** The application for access reached the note's owner. */
    fun showApplySent()

    fun showNoteLocked(guid: String?)

    /** The note needs its owner's permission; the user may apply for it. */
    fun showApplyPermission(guid: String?, channel: String?)

    fun showLinkNotExist()
}
