/*
 * Selects a single comment thread by its guid. It asks the dispatcher whether the thread's quote
 * is still in the note, then either sends a quote-not-found event or scrolls to the thread. The
 * model's panel is optionally sent the thread along the way.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import logging.Logger

internal class SelectSingleThreadCoroutine(
  val threadGuid: String,
  val model: SuperNoteViewModel,
  val quoteFoundBlock: () -> Unit,
  val showCommentPanel: Boolean
) : suspend (CeCommandDispatcher) -> Unit {

  override suspend fun invoke(dispatcher: CeCommandDispatcher) {

    val status = dispatcher.getQuoteStatus(threadGuid)
    Logger.i(null) { "\u3010CommentViewModel\u3011\u3010selectSingleThread\u3011: $status" }
    // A null status is treated the same as a quote missing from the note; neither case runs
    // quoteFoundBlock or scrolls.
    if (status == null || status.quoteInNote.not()) {
      model.sendEvent(model.eventChannel, QuoteNotFoundErrorReference)
    } else {
      quoteFoundBlock.invoke()
      // The thread list is sent only when showCommentPanel is true, while scrolling happens either
      // way.
      if (showCommentPanel) {
        model.sendThreads(listOf(threadGuid))
      }
      Logger.i(null) { "\u3010CommentViewModel\u3011\u3010selectSingleThread\u3011: $threadGuid" }
      dispatcher.scrollToThreadBlock(threadGuid)
    }

  }
}
