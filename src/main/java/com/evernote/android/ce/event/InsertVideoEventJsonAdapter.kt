/*
 * Serializes InsertVideoEvent, which carries no data, as an empty JSON object. Reading accepts any
 * object, drops every key in it, and returns a new instance.
 */
package com.evernote.android.ce.event

class InsertVideoEventJsonAdapter(moshi: com.squareup.moshi.Moshi) :
        com.squareup.moshi.JsonAdapter<com.evernote.android.ce.event.InsertVideoEvent>() {

    public override fun fromJson(reader: com.squareup.moshi.JsonReader):
            com.evernote.android.ce.event.InsertVideoEvent {
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName can only return -1 here because options is empty, so each name and its
            // value, however deeply nested, are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return com.evernote.android.ce.event.InsertVideoEvent()
    }

    public override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value: com.evernote.android.ce.event.InsertVideoEvent?
    ) {
        // Writing null throws instead of producing JSON null; wrap with nullSafe() when null is
        // allowed.
        if (value == null) {
            throw kotlin.NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    private val options = com.squareup.moshi.JsonReader.Options.of()

    public override fun toString(): kotlin.String {
        return "GeneratedJsonAdapter(InsertVideoEvent)"
    }
}
