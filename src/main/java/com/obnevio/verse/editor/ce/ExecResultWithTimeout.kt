/*
 * Sends one editor command through the bridge and suspends until the consumer delivers a string
 * reply, then turns that reply into a shell card model. The invocation wraps a cancellable
 * suspension in a two-second timeout, and the consumer logs the reply at level 3 before resuming
 * that suspension. A null reply yields null, and any other reply is parsed as JSON by Gson.
 */
package com.obnevio.verse.editor.ce

import com.google.gson.Gson
import com.obnevio.verse.editor.ce.beans.ShellCardModel
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import logging.Logger

// Runs the command in the editor and parses the reply as a shell card; gives up after two seconds.
class ExecResultWithTimeout(
  private val bridge: EditorBridge,
  private val builder: EditorCommand.CommandRequest,
  private val cmd: EditorCommand.CommandType,
) : suspend (CoroutineScope) -> ShellCardModel? {

  // Logs the reply and resumes the waiting coroutine with it.
  private class ExecResultConsumer<T>(
    private val continuation: CancellableContinuation<String?>,
    private val cmd: EditorCommand.CommandType,
  ) : io.reactivex.functions.Consumer<T> {
    override fun accept(result: T) {
      // A result that is not a String makes this cast throw inside the callback, so the coroutine
      // is never resumed and the timeout ends the wait.
      val s = result as String?
      if (Logger.isLoggable(3, null)) {
        Logger.log(3, "execResult $cmd - $s", null)
      }
      continuation.resume(s)
    }
  }

  /**
   * If no reply arrives within 2000 ms, withTimeout throws a TimeoutCancellationException to the
   * caller instead of returning null.
   */
  override suspend fun invoke(scope: CoroutineScope): ShellCardModel? = withTimeout(2000L) {
    val s = suspendCancellableCoroutine<String?> { cc ->
      bridge.execCommand2(
        builder.buildExecCommand(),
        false,
        ConsumerCallback(ExecResultConsumer<String>(cc, cmd))
      )
    }
    if (s != null) {
      val type: Class<*> = ShellCardModel::class.java
      // ShellCardModel matches none of the primitive cases, so the else branch handles the reply.
      val value: Any? = when (type) {
        String::class.java -> s
        Boolean::class.java -> s.toBoolean()
        Int::class.java -> s.toInt()
        Long::class.java -> s.toLong()
        Float::class.java -> s.toFloatOrNull()
        Double::class.java -> s.toDouble()
        else -> {
          val shellCardModelToken = object : com.google.gson.reflect.TypeToken<ShellCardModel>() {}.type
          val util = Gson()
          util.fromJson(s, shellCardModelToken)
        }
      }
      // If Gson yields null, this non-null cast throws.
      value as ShellCardModel
    } else {
      null
    }
  }
}
