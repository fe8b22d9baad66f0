/*
 * Converts between webview message JSON and CeEvent objects using Moshi extended with
 * EditorJsonAdapters. parse chooses the class from the event name, and toMessage serializes events
 * or payload arrays back to JSON.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.Moshi
import jsonadapter.EditorJsonAdapters
import java.io.IOException

class CeJavascriptEventParser(
    moshi: Moshi
) {
    private val moshi = moshi.newBuilder()
        .add(EditorJsonAdapters())
        .build()

    private val eventTypes: Map<String, Class<out CeEvent>> = CeEvent.subClasses
        .associate { it.messageId() to it }

    @Throws(IOException::class)
    fun parse(eventName: String, message: String): CeEvent? {

        // An unknown event name returns null instead of throwing, while malformed JSON can throw
        // IOException from fromJson.
        return eventTypes[eventName]
            .let { it ?: return null }
            .let { moshi.adapter(it) }
            .fromJson(message)
    }

    fun toMessage(ceEvent: CeEvent): String {
        return moshi.adapter<CeEvent>(ceEvent::class.java).toJson(ceEvent)
    }

    fun toMessage(payloads: Array<Payload>): String {
        return moshi.adapter(Array<Payload>::class.java).toJson(payloads)
    }
}
