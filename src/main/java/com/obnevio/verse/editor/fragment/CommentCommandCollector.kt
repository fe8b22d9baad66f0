package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.delay
import logging.Logger

/**
 * Runs each queued editor command from the view model's channel in order, waiting in
 * 500 ms steps until the WebView has loaded before applying it.
 */
internal suspend fun SuperNoteFragment.collectCommentCommands() {
    val model = superNoteViewModel
    for (cmd in model.eventChannel2) {
        // Polls every 500 ms with no timeout; a page that never loads stalls every later command.
        while (!webViewLoaded.get()) {
            delay(500)
            Logger.d { "ceCommandJob webView not loaded ,waiting..." }
        }
        // A command is consumed even when the dispatcher is null, so it is lost rather than
        // retried.
        richTextComposer?.commandDispatcher?.let { cmd(it) }
    }
}
