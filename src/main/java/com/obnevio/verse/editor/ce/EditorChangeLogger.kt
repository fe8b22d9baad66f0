/*
 * Logs each editor change at INFO; EditorManager subscribes it to the distinct values of its
 * editor stream.
 */
package com.obnevio.verse.editor.ce

import android.util.Log
import logging.Logger

object EditorChangeLogger : (EditorKind?) -> Unit {
    override fun invoke(editor: EditorKind?) {
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "Editor changed to $editor", null)
        }
    }
}
