/*
 * Rx consumer that ignores the emitted integer and only writes a debug log line saying content
 * loaded.
 */
package com.obnevio.verse.editor.composer.richtext

import io.reactivex.functions.Consumer

internal class ContentLoadedListener : Consumer<Int> {
    override fun accept(t: Int) {
        RichTextComposerCe.LOGGER.debug("****** setSimpleText(): Content loaded!")
    }
}
