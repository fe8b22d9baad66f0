/*
 * Asks the editor bridge for a command value and parses the JSON string reply into a comment quote
 * status. The caller stays suspended until the bridge's callback resumes it.
 */
package com.obnevio.verse.editor.ce

import com.google.gson.Gson
import com.obnevio.verse.editor.ce.beans.CommentQuoteStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class CommentQuoteStatusQuery(
  private val bridge: EditorBridge,
  private val builder: EditorCommand.CommandRequest,
  private val cmd: EditorCommand.CommandType
) : suspend (CoroutineScope) -> CommentQuoteStatus? {

  // Null when the editor does not answer within two seconds or the answer cannot be parsed.
  override suspend fun invoke(scope: CoroutineScope): CommentQuoteStatus? = withTimeoutOrNull(2_000) {
    // The bridge works through callbacks, so this suspends until the continuation is resumed; a
    // null reply skips parsing.
    suspendCancellableCoroutine<String?> { sc ->
      bridge.queryCommandValue(builder, false, QueryCommandValueCallbackTwo(sc, cmd))
    }?.runCatching {
      // runCatching turns malformed JSON into a null result instead of an exception.
      Gson().fromJson<CommentQuoteStatus>(this, CommentQuoteStatusType().type)
    }?.getOrNull()
  }
}
