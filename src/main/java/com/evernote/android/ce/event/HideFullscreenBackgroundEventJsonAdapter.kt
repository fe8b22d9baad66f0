/*
 * Reads and writes HideFullscreenBackgroundEvent, which has no properties, as a JSON object.
 * fromJson accepts any object, discards all of its keys and returns a new instance, while toJson
 * always writes {}.
 */
package com.evernote.android.ce.event

class HideFullscreenBackgroundEventJsonAdapter(moshi: com.squareup.moshi.Moshi) :
        com.squareup.moshi.JsonAdapter<com.evernote.android.ce.event.HideFullscreenBackgroundEvent>() {

    public override fun fromJson(reader: com.squareup.moshi.JsonReader):
            com.evernote.android.ce.event.HideFullscreenBackgroundEvent {
        reader.beginObject()
        while (reader.hasNext()) {
            // options holds no names, so selectName always returns -1, and every key is skipped
            // along with its value, nested content included.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return com.evernote.android.ce.event.HideFullscreenBackgroundEvent()
    }

    public override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value: com.evernote.android.ce.event.HideFullscreenBackgroundEvent?
    ) {
        // A null event is refused instead of written as JSON null; use nullSafe() for that.
        if (value == null) {
            throw kotlin.NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    private val options = com.squareup.moshi.JsonReader.Options.of()

    public override fun toString(): kotlin.String {
        return "GeneratedJsonAdapter(HideFullscreenBackgroundEvent)"
    }
}
