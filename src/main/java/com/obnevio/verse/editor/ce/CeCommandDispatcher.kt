package com.obnevio.verse.editor.ce

import com.google.gson.Gson
import com.obnevio.verse.editor.ce.beans.Comment
import com.obnevio.verse.editor.ce.beans.CommentThread
import com.obnevio.verse.editor.ce.beans.NotePlaceHolderInfo
import com.obnevio.verse.editor.ce.beans.YSelectionInfo
import com.obnevio.verse.editor.ce.beans.YdocContent
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger
import reflect.TypeToken
import kotlin.coroutines.resume

class CeCommandDispatcher {

    // Queries a command value as Boolean, giving up after 2 seconds.
    class QueryBooleanTimeoutCoroutine(
        private val bridge: CeBridge,
        private val builder: CeCommand.Builder,
        private val cmd: CeCommand.Type,
    ) : suspend (CoroutineScope) -> Boolean? {
        override suspend fun invoke(scope: CoroutineScope): Boolean? {
            // A reply slower than 2000 ms yields null, the same as an empty reply or one that
            // fails to parse, so callers cannot tell these cases apart.
            return withTimeoutOrNull(2000L) {
                val value = suspendCancellableCoroutine<String?> { continuation ->
                    bridge.queryCommandValue(builder, false, Consumer<String?> { result ->
                        if (Logger.isLoggable(3, null)) {
                            Logger.log(3, "queryCommandValue $cmd - $result", null)
                        }
                        // If the timeout has already cancelled this continuation, resuming it is
                        // ignored, so a late bridge reply is dropped.
                        continuation.resume(result)
                    })
                }

                // Parse and cast errors are caught here and turned into null instead of being
                // thrown to the caller.
                runCatching {
                    if (value == null) {
                        null
                    } else {
                        // Primitives and String are parsed directly, anything else goes through Gson
                        val parsed: Any? = when (Boolean::class.javaObjectType) {
                            String::class.java -> value
                            Boolean::class.javaPrimitiveType -> value.toBoolean()
                            Int::class.javaPrimitiveType -> value.toInt()
                            Long::class.javaPrimitiveType -> value.toLong()
                            Float::class.javaPrimitiveType -> value.toFloatOrNull()
                            Double::class.javaPrimitiveType -> value.toDouble()
                            else -> Gson().fromJson<Boolean>(value, object : TypeToken<Boolean>() {}.type)
                        }
                        // A parse result that is not a Boolean makes this cast throw, and
                        // runCatching turns that into null.
                        parsed as Boolean
                    }
                }.getOrNull()
            }
        }
    }

    // Queries a command value as YdocContent, giving up after 2 seconds.
    class QueryYdocContentTimeoutCoroutine(
        private val bridge: CeBridge,
        private val builder: CeCommand.Builder,
        private val cmd: CeCommand.Type,
    ) : suspend (CoroutineScope) -> YdocContent? {
        override suspend fun invoke(scope: CoroutineScope): YdocContent? {
            return withTimeoutOrNull(2000L) {
                val value = suspendCancellableCoroutine<String?> { continuation ->
                    bridge.queryCommandValue(builder, false, Consumer<String?> { result ->
                        if (Logger.isLoggable(3, null)) {
                            Logger.log(3, "queryCommandValue $cmd - $result", null)
                        }
                        continuation.resume(result)
                    })
                }

                runCatching {
                    if (value == null) {
                        null
                    } else {
                        // Primitives and String are parsed directly, anything else goes through Gson
                        val parsed: Any? = when (YdocContent::class.java) {
                            String::class.java -> value
                            Boolean::class.javaPrimitiveType -> value.toBoolean()
                            Int::class.javaPrimitiveType -> value.toInt()
                            Long::class.javaPrimitiveType -> value.toLong()
                            Float::class.javaPrimitiveType -> value.toFloatOrNull()
                            Double::class.javaPrimitiveType -> value.toDouble()
                            else -> Gson().fromJson<YdocContent>(value, object : TypeToken<YdocContent>() {}.type)
                        }
                        // If Gson returns null for the JSON, this cast throws and runCatching
                        // turns it into null.
                        parsed as YdocContent
                    }
                }.getOrNull()
            }
        }
    }

    // Queries a command value as YSelectionInfo.
    class QuerySelectionInfoCoroutine(
        private val bridge: CeBridge,
        private val builder: CeCommand.Builder,
        private val cmd: CeCommand.Type,
    ) : suspend (CoroutineScope) -> YSelectionInfo? {
        override suspend fun invoke(scope: CoroutineScope): YSelectionInfo? {
            // There is no timeout here, so this suspends until the bridge replies or the caller's
            // coroutine is cancelled.
            val value = suspendCancellableCoroutine<String?> { continuation ->
                bridge.queryCommandValue(builder, false, Consumer<String?> { result ->
                    if (Logger.isLoggable(3, null)) {
                        Logger.log(3, "queryCommandValue $cmd - $result", null)
                    }
                    continuation.resume(result)
                })
            }

            return runCatching {
                if (value == null) {
                    null
                } else {
                    // Primitives and String are parsed directly, anything else goes through Gson
                    val parsed: Any? = when (YSelectionInfo::class.java) {
                        String::class.java -> value
                        Boolean::class.javaPrimitiveType -> value.toBoolean()
                        Int::class.javaPrimitiveType -> value.toInt()
                        Long::class.javaPrimitiveType -> value.toLong()
                        Float::class.javaPrimitiveType -> value.toFloatOrNull()
                        Double::class.javaPrimitiveType -> value.toDouble()
                        else -> Gson().fromJson<YSelectionInfo>(value, object : TypeToken<YSelectionInfo>() {}.type)
                    }
                    parsed as YSelectionInfo
                }
            }.getOrNull()
        }
    }

    /**
     * Bridge callback that completes a pending NotePlaceHolderInfo request exactly once.
     */
    class NotePlaceHolderConsumer(
        private val continuation: CancellableContinuation<NotePlaceHolderInfo?>,
        private val dispatcher: CeCommandDispatcher
    ) : Consumer<String?> {
        override fun accept(data: String?) {
            // Skips the reply if the continuation was already cancelled or resumed, so a late or
            // repeated callback never resumes it twice.
            if (continuation.isActive) {
                runCatching {
                    continuation.resume(dispatcher.gson.fromJson(NotePlaceHolderInfo::class.java, data))
                }.onFailure {
                    // On a parse failure the caller receives null instead of staying suspended.
                    continuation.resume(null)
                }
            }
        }
    }

    /**
     * Fills the command payload that identifies a single comment by the guid of its thread and of
     * the comment itself.
     */
    class CommentMapInitializer(
        private val thread: CommentThread,
        private val comment: Comment
    ) : (MutableMap<String, Any>) -> Unit {
        override fun invoke(builder: MutableMap<String, Any>) {
            builder["threadId"] = thread.guid
            builder["commentId"] = comment.guid
        }
    }

    /**
     * A single shared object, so every query gets the same fixed options: Base64 encoding on and
     * comments off.
     */
    object QueryOptionsInitializer: (MutableMap<String, Any>) -> Unit {
        override fun invoke(builder: MutableMap<String, Any>) {
            builder["encodeBase64"] = true
            builder["comment"] = false
        }
    }
}
