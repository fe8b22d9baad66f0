/*
 * Sends a query command through the editor bridge and suspends until its callback delivers a JSON
 * string. It then decodes that string into a string array, returning null whenever no usable array
 * comes back.
 */
package com.obnevio.verse.editor.ce

import com.google.gson.Gson
import com.obnevio.verse.editor.ce.EditorCommand.CommandRequest as Builder
import com.obnevio.verse.editor.ce.EditorCommand.CommandType as CeCommand
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun EditorBridge.queryStringArrayAwait(
    builder: Builder,
    cmd: CeCommand
): Array<String>? {
    // The callback resumes this continuation with the raw result; if the caller is cancelled
    // first, the wait is abandoned.
    val json: String? = suspendCancellableCoroutine { cont: CancellableContinuation<String?> ->
        queryCommandValue(builder,false, QueryCommandValueCallback(cont,cmd))
    }

    // A null result skips decoding and yields null.
    return runCatching {
        if (json == null) {
            null
        } else {
            // primitive targets are parsed directly, anything else goes through Gson
            val type: Class<*> = Array<String>::class.java
            // Because type is fixed to Array<String>, the Gson branch is the one taken; for
            // example, ["a","b"] becomes a two-element array.
            val value: Any? = when (type) {
                String::class.java -> json
                Boolean::class.javaPrimitiveType -> json.toBoolean()
                Int::class.javaPrimitiveType -> json.toInt()
                Long::class.javaPrimitiveType -> json.toLong()
                Float::class.javaPrimitiveType -> json.toFloatOrNull()
                Double::class.javaPrimitiveType -> json.toDouble()
                else -> Gson().fromJson<Any?>(json, StringArrayType().type)
            }
            // Inside runCatching, a Gson parse error or a failed cast, including one on a JSON
            // null literal, becomes a null return.
            @Suppress("UNCHECKED_CAST")
            value as Array<String>
        }
    }.getOrNull()
}
