/*
 * Fetches comment threads from the editor. The bridge's callback-based query is wrapped in a
 * suspending call, and Gson parses the JSON string reply into an array of threads. The nested
 * callback logs each reply and resumes the waiting coroutine with it, so it must be invoked at
 * most once per query.
 */
package com.obnevio.verse.editor.ce

import com.google.gson.Gson
import com.obnevio.verse.editor.ce.beans.CommentThread
import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger
import com.google.gson.reflect.TypeToken

class CommentThreadsQuery(
  private val bridge: EditorBridge,
  private val builder: EditorCommand.CommandRequest,
  private val cmd: EditorCommand.CommandType
) : suspend (CoroutineScope) -> Array<CommentThread>? {

  // Null when the editor does not answer within two seconds or the answer cannot be parsed.
  override suspend fun invoke(scope: CoroutineScope): Array<CommentThread>? = withTimeoutOrNull(2_000) {
    suspendCancellableCoroutine<String?> { sc ->
      bridge.queryCommandValue(builder, false, StringQueryCallback(sc, cmd))
    }?.runCatching {
      // The anonymous TypeToken subclass keeps the array element type for Gson.
      Gson().fromJson<Array<CommentThread>>(
        this,
        object : TypeToken<Array<CommentThread>>() {}.type
      )
    }?.getOrNull()
  }

  class StringQueryCallback(
    private val cont: CancellableContinuation<String?>,
    private val cmd: EditorCommand.CommandType
  ) : Consumer<String> {
    override fun accept(o: String?) {
      // The level is checked first, so the message string is built only when this level is
      // enabled.
      if (Logger.isLoggable(3, null)) {
        Logger.log(3, "queryCommandValue $cmd - $o", null)
      }
      // A null reply resumes with null, which makes invoke skip parsing and return null.
      cont.resume(o)
    }
  }
}
