/*
 * Maps InsertAttachmentEvent, an event with no fields, to and from JSON. Reading consumes a whole
 * object while ignoring its contents and returns a new event. Writing always emits an empty
 * object.
 */
package com.evernote.android.ce.event

class InsertAttachmentEventJsonAdapter(moshi: com.squareup.moshi.Moshi) :
        com.squareup.moshi.JsonAdapter<com.evernote.android.ce.event.InsertAttachmentEvent>() {

    public override fun fromJson(reader: com.squareup.moshi.JsonReader):
            com.evernote.android.ce.event.InsertAttachmentEvent {
        reader.beginObject()
        while (reader.hasNext()) {
            // With an empty options list every name yields -1, so each key and its value are
            // skipped and the reader stays balanced for endObject.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return com.evernote.android.ce.event.InsertAttachmentEvent()
    }

    public override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value: com.evernote.android.ce.event.InsertAttachmentEvent?
    ) {
        // Null is rejected rather than written, so nullable use needs nullSafe().
        if (value == null) {
            throw kotlin.NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    private val options = com.squareup.moshi.JsonReader.Options.of()

    public override fun toString(): kotlin.String {
        return "GeneratedJsonAdapter(InsertAttachmentEvent)"
    }
}
