package com.evernote.ui.workspace.members

import com.evernote.ui.avatar.Viewer

/**
 * The workspace members screen's state: loading, the members as loaded, or why they could not be.
 */
data class PayType(
    private val inProgress: Boolean,
    private val viewers: List<Viewer> = emptyList(),
    private val error: Throwable? = null
) {
    fun isInProgress(): Boolean = inProgress

    fun viewers(): List<Viewer> = viewers

    fun error(): Throwable? = error
}
