/*
 * Updates a linked note's card to the deleted state after a link-note refresh. Info, title and
 * icon are captured at construction, and invoke runs later with a CeCommandDispatcher, which
 * receives the built UpdateCardInfo through updateLinkNoteCard.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.beans.LinkNoteRefreshInfo
import com.obnevio.verse.editor.ce.beans.UpdateCardInfo
import logging.Logger

private class OnLinkNoteRefreshMarkDelete(val info: LinkNoteRefreshInfo, val title: String?, val icon: String?) :
  suspend (CeCommandDispatcher) -> Unit {
  override suspend fun invoke(dispatcher: CeCommandDispatcher) {
    Logger.d(null) { "onLinkNoteRefresh markdelete $info" }
    // This throws when info.guid is null, before any card update is sent.
    val guid = this.info.guid!!
    val slotGuid = info.slotGuid
    // A null title falls back to the note_disabled string resource, read from the application
    // context.
    val showTitle = this.title ?: AppGlobals.appContext.getString(R.string.note_disabled)
    dispatcher.updateLinkNoteCard(UpdateCardInfo(guid, slotGuid, showTitle, "deleted", icon = icon))
  }
}
