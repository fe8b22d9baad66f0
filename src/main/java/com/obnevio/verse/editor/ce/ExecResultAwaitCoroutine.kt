package com.obnevio.verse.editor.ce

import com.google.gson.Gson
import com.obnevio.verse.editor.ce.EditorCommand.CommandRequest as Builder
import com.obnevio.verse.editor.ce.EditorCommand.CommandType as CeCommand
import com.obnevio.verse.editor.ce.beans.FindNearDupResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs the exec command and parses its result as a [FindNearDupResult].
 *
 * @param cmd - only used to log the command
 */
internal suspend fun EditorBridge.execResultAwait(
    builder: Builder,
    cmd: CeCommand
): FindNearDupResult? {
    //TODO should we cache the execCommand json?
    val json: String? = suspendCancellableCoroutine { cont: CancellableContinuation<String?> ->
        execCommand2(builder.buildExecCommand(), false,
            ConsumerCallback(ExecResultCallback(cont, cmd)))
    }

    // A null result from the bridge is passed through as null rather than parsed.
    return if (json == null) {
        null
    } else {
        // primitive targets are parsed directly, anything else goes through Gson
        val type: Class<*> = FindNearDupResult::class.java
        // The target type is always FindNearDupResult, so only the Gson branch is taken; the
        // primitive branches never match.
        val value: Any? = when (type) {
            String::class.java -> json
            Boolean::class.javaPrimitiveType -> json.toBoolean()
            Int::class.javaPrimitiveType -> json.toInt()
            Long::class.javaPrimitiveType -> json.toLong()
            Float::class.javaPrimitiveType -> json.toFloatOrNull()
            Double::class.javaPrimitiveType -> json.toDouble()
            else -> Gson().fromJson<Any?>(json, FindNearDupResultType().type)
        }
        // Unlike the string array query, parse errors are not caught here, so malformed JSON or a
        // failed cast propagates to the caller.
        value as FindNearDupResult
    }
}
