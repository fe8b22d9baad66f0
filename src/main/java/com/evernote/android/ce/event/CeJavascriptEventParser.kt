/*
 * Converts between JavaScript event messages and CeEvent objects. The event name picks a CeEvent
 * subclass, and a Moshi copy extended with FormDialogElementFactory reads or writes the JSON.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.binding.FormDialogElementFactory
import com.squareup.moshi.Moshi

class CeJavascriptEventParser(moshi: Moshi) {
    private val moshi: Moshi
    private val eventTypes: Map<String, Class<out CeEvent>>

    init {
        this.moshi = moshi.newBuilder()
            .add(FormDialogElementFactory())
            .build()

        // Keys each CeEvent subclass by its messageId(). If two subclasses share an id,
        // associateBy keeps the last one.
        eventTypes = CeEvent.subClasses.associateBy { it.messageId() }
    }

    fun parse(eventName: String, message: String): CeEvent? {
        // An unknown event name returns null without reading the message. A JSON null message also
        // gives null.
        val c = eventTypes[eventName] ?: return null
        return moshi.adapter(c).fromJson(message)
    }

    fun toMessage(ceEvent: CeEvent): String {
        // Uses the runtime class, so the concrete subclass's adapter is chosen rather than one for
        // CeEvent.
        return moshi.adapter<CeEvent>(ceEvent::class.java).toJson(ceEvent)
    }

    fun toMessage(payloads: Array<Payload>): String {
        return moshi.adapter(Array<Payload>::class.java).toJson(payloads)
    }
}
