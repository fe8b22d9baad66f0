/*
 * A private extension that hands link card info straight to the dispatcher's updateLinkNoteCard,
 * with no checks or changes.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.beans.UpdateCardInfo

private fun CeCommandDispatcher.updateLinkCard(cardInfo: UpdateCardInfo) {
    this.updateLinkNoteCard(cardInfo)
}
