/*
 * Makes the CE dispatcher run its cleanup and holds no state of its own.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher

/**
 * popNote 中让 CE 执行清理
 */
internal class PopNoteSync : suspend (CeCommandDispatcher) -> Unit {

    override suspend fun invoke(dispatcher: CeCommandDispatcher) {
        dispatcher.cleanup()
    }
}
