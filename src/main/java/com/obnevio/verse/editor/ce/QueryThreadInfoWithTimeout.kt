/*
 * Asks the editor bridge for a command's value, hands the continuation to the query callback, and
 * parses the string it resumes with into thread info. Any exception while converting, such as
 * malformed JSON or a null Gson result failing the cast, is caught by runCatching and becomes
 * null.
 */
package com.obnevio.verse.editor.ce

import com.google.gson.Gson
import com.obnevio.verse.editor.ce.beans.AllThreadInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

// Queries the editor for the thread info and parses the reply; gives up after two seconds.
// A reply that cannot be parsed yields null.
class QueryThreadInfoWithTimeout(
  private val bridge: EditorBridge,
  private val builder: EditorCommand.CommandRequest,
  private val cmd: EditorCommand.CommandType,
) : suspend (CoroutineScope) -> AllThreadInfo? {
  override suspend fun invoke(scope: CoroutineScope): AllThreadInfo? = withTimeout(2000L) {
    // The suspension sits outside runCatching, so a timeout still propagates as an exception
    // rather than becoming null.
    val s = suspendCancellableCoroutine<String?> { cc ->
      bridge.queryCommandValue(builder, false, QueryCommandCallback(cc, cmd))
    }
    val data = runCatching {
      if (s == null) {
        null
      } else {
        val type: Class<*> = AllThreadInfo::class.java
        // AllThreadInfo matches none of the primitive cases, so Gson parses the reply.
        val value: Any? = when (type) {
          String::class.java -> s
          Boolean::class.java -> s.toBoolean()
          Int::class.java -> s.toInt()
          Long::class.java -> s.toLong()
          Float::class.java -> s.toFloatOrNull()
          Double::class.java -> s.toDouble()
          else -> {
            val token = object : com.google.gson.reflect.TypeToken<AllThreadInfo>() {}.type
            val util = Gson()
            util.fromJson(s, token)
          }
        }
        value as AllThreadInfo
      }
    }.getOrNull()
    data
  }
}
