/*
 * Single-method callback that receives ContentChangedCeEvent instances.
 */
package com.obnevio.verse.editor.ce.event

interface IContentChangedEventListener {
    fun onContentChanged(event: ContentChangedCeEvent)
}
