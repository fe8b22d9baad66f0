/*
 * Lets callers run a selection-info query with a 2000 ms limit, as a suspend function value over a
 * CoroutineScope.
 */
package com.obnevio.verse.editor.ce

import com.obnevio.verse.editor.ce.EditorCommand.CommandRequest as Builder
import com.obnevio.verse.editor.ce.EditorCommand.CommandType as CeCommand
import com.obnevio.verse.editor.ce.CeCommandDispatcher.QuerySelectionInfoCoroutine
import com.obnevio.verse.editor.ce.beans.YSelectionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

class QueryTimeoutCoroutine(
    private val bridge: EditorBridge,
    private val builder: Builder,
    private val cmd: CeCommand
) : suspend (CoroutineScope) -> YSelectionInfo? {

    override suspend fun invoke(scope: CoroutineScope): YSelectionInfo? {
        // A QuerySelectionInfoCoroutine built from the same bridge, builder and command is the
        // block withTimeout runs; when the limit passes, the caller gets
        // TimeoutCancellationException.
        return withTimeout(2000L, QuerySelectionInfoCoroutine(bridge, builder, cmd))
    }
}
