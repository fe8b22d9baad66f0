/*
 * Logs a bridge query reply with its command and resumes the waiting coroutine with it, null
 * included.
 */
package com.obnevio.verse.editor.ce

import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import logging.Logger

class QueryCommandCallback(
  private val cont: CancellableContinuation<String?>,
  private val cmd: EditorCommand.CommandType
) : Consumer<String> {

  override fun accept(o: String?) {
    if (Logger.isLoggable(3, null)) {
      Logger.log(3, "queryCommandValue $cmd - $o", null)
    }
    // Any reply, null included, is passed through unchanged.
    cont.resume(o)
  }
}
