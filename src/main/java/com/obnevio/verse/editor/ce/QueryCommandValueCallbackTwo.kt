/*
 * Hands off each query result the same way. The result string, which may be null, is logged with
 * its command at debug level and then passed to the waiting continuation.
 */
package com.obnevio.verse.editor.ce

import android.util.Log
import com.obnevio.verse.editor.ce.EditorCommand.CommandType as CeCommand
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class QueryCommandValueCallbackTwo(
    private val cont: CancellableContinuation<String?>,
    private val cmd: CeCommand
) : io.reactivex.functions.Consumer<String?> {
    override fun accept(r: String?) {
        if (logging.Logger.isLoggable(Log.DEBUG, null)) {
            logging.Logger.log(Log.DEBUG, "queryCommandValue $cmd - $r", null)
        }
        cont.resume(r)
    }
}
