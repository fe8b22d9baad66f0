/*
 * Wraps execResultAwait as a suspend function value that waits at most 2000 ms for the exec
 * result.
 */
package com.obnevio.verse.editor.ce

import com.obnevio.verse.editor.ce.EditorCommand.CommandRequest as Builder
import com.obnevio.verse.editor.ce.EditorCommand.CommandType as CeCommand
import com.obnevio.verse.editor.ce.beans.FindNearDupResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/**
 * Runs [execResultAwait] with a 2 second timeout.
 *
 * @param cmd - only used to log the command
 */
class ExecResultTimeoutCoroutine(
    private val bridge: EditorBridge,
    private val builder: Builder,
    private val cmd: CeCommand
) : suspend (CoroutineScope) -> FindNearDupResult? {

    override suspend fun invoke(scope: CoroutineScope): FindNearDupResult? {
        // When the limit passes, withTimeout cancels the pending continuation and throws
        // TimeoutCancellationException to the caller instead of returning null, so a late callback
        // result is discarded.
        return withTimeout(2000L) {
            bridge.execResultAwait(builder, cmd)
        }
    }
}
