/*
 * Bridges an RxJava Consumer callback into a suspended coroutine. When the exec result string
 * arrives, it is logged with its command at debug level and then handed to the waiting
 * continuation.
 */
package com.obnevio.verse.editor.ce

import android.util.Log
import com.obnevio.verse.editor.ce.EditorCommand.CommandType as CeCommand
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * @param cmd - only used to log the command
 */
class ExecResultCallback(
    private val cont: CancellableContinuation<String?>,
    private val cmd: CeCommand
) : io.reactivex.functions.Consumer<String?> {

    override fun accept(s: String?) {
        if (logging.Logger.isLoggable(Log.DEBUG, null)) {
            logging.Logger.log(Log.DEBUG, "execResult $cmd - $s", null)
        }
        // A continuation can be resumed only once; if the caller was already cancelled, for
        // example by a timeout, this value is dropped.
        cont.resume(s)
    }

}
