/*
 * Sends either a reply or an edit for a comment thread, then clears the edit state and refreshes
 * the thread. The model's commentLiveData picks the path: a null comment means a reply, and any
 * comment means an edit.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.beans.CommentThread

private class ReplyOrEditCommentCoroutine(
  val model: SuperNoteViewModel,
  val doneBlock: () -> Unit,
  val thread: CommentThread
) : suspend (CeCommandDispatcher) -> Unit {

  override suspend fun invoke(dispatcher: CeCommandDispatcher) {
    val comment = model.commentLiveData.value
    if (comment == null) {
      dispatcher.replyThread(model.buildReplyThreadInfo(thread))
    } else {
      // An edit requires versionSupport; otherwise a VersionNotSupportErrorReference event goes to
      // the model's event channel instead.
      if (comment.versionSupport) {
        dispatcher.editComment(model.buildEditCommentInfo(thread, comment))
      } else {
        model.sendEvent(model.eventChannel, VersionNotSupportErrorReference)
      }
    }
    // This runs after every branch, including the unsupported-version one, so doneBlock always
    // follows a reload.
    model.clearEditState()
    model.reloadCurrentThread(dispatcher)
    doneBlock.invoke()
  }
}
