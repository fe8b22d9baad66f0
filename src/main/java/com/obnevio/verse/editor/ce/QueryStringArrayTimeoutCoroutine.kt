package com.obnevio.verse.editor.ce

import com.obnevio.verse.editor.ce.EditorCommand.CommandRequest as Builder
import com.obnevio.verse.editor.ce.EditorCommand.CommandType as CeCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/**
 * Runs [queryStringArrayAwait] with a 2 second timeout.
 *
 * @param cmd - only used to log the command
 */
class QueryStringArrayTimeoutCoroutine(
    private val bridge: EditorBridge,
    private val builder: Builder,
    private val cmd: CeCommand
) : suspend (CoroutineScope) -> Array<String>? {

    /**
     * A timeout after 2000 ms throws TimeoutCancellationException; parse errors do not, because
     * they were already turned into null.
     */
    override suspend fun invoke(scope: CoroutineScope): Array<String>? {
        return withTimeout(2000L) {
            bridge.queryStringArrayAwait(builder, cmd)
        }
    }
}
