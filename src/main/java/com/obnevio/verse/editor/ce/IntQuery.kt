/*
 * Reads one integer from the editor by suspending on the bridge's callback-based query and parsing
 * the string reply with Gson. The nested callback logs the reply and passes it to the suspended
 * coroutine. A null reply, a timeout or text that does not parse all end as null.
 */
package com.obnevio.verse.editor.ce

import com.google.gson.Gson
import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger
import com.google.gson.reflect.TypeToken

class IntQuery(
  private val bridge: EditorBridge,
  private val builder: EditorCommand.CommandRequest,
  private val cmd: EditorCommand.CommandType
) : suspend (CoroutineScope) -> Int? {

  // Null when the editor does not answer within two seconds or the answer cannot be parsed.
  override suspend fun invoke(scope: CoroutineScope): Int? = withTimeoutOrNull(2_000) {
    suspendCancellableCoroutine<String?> { sc ->
      bridge.queryCommandValue(builder, false, IntQueryCallback(sc, cmd))
    }?.runCatching {
      // A reply of "42" parses to 42, while non-numeric text throws and is caught by runCatching.
      Gson().fromJson<Int>(
        this,
        object : TypeToken<Int>() {}.type
      )
    }?.getOrNull()
  }

  class IntQueryCallback(
    private val cont: CancellableContinuation<String?>,
    private val cmd: EditorCommand.CommandType
  ) : Consumer<String> {
    override fun accept(o: String?) {
      if (Logger.isLoggable(3, null)) {
        Logger.log(3, "queryCommandValue $cmd - $o", null)
      }
      // A second resume of the same continuation would throw, so one reply per query.
      cont.resume(o)
    }
  }
}
