/*
 * Sends one editor command through the bridge and suspends until the bridge's callback delivers
 * its integer result. Optional params are built into a map and turned into JSON with Gson as the
 * request's string data. The wait runs on the IO dispatcher and is capped at two seconds.
 */
package com.obnevio.verse.editor.ce

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger
import kotlin.coroutines.resume

suspend fun EditorBridge.exec(
    cmd: EditorCommand.CommandType,
    paramsInitializer: ((MutableMap<String, Any>.() -> Unit))? = null,
    data: String? = null,
): Int {
    val builder = EditorCommand.CommandRequest(cmd)

    paramsInitializer?.let {
        val params = hashMapOf<String, Any>().apply(it)
        val paramsJson = Gson().toJson(params)
        builder.setStringData(paramsJson)
    }

    // Runs after the params block, so when both are given, the raw string is the last value set on
    // the request.
    data?.let {
        builder.setStringData(it)
    }

    return withContext(Dispatchers.IO) {
        // If the callback has not fired within 2,000 ms, the block yields null and the caller
        // receives 0.
        withTimeoutOrNull<Int?>(timeMillis = 2_000L) {
            suspendCancellableCoroutine { continuation ->
                this@exec.execCommandFromBuilder(builder, false) { result ->
                    val ret = result

                    Logger.d {
                        "CeJavascriptBridge.exec cmd:$cmd data:$data result: $ret"
                    }

                    continuation.resume(ret)
                }
            }
        } ?: 0
    }
}
