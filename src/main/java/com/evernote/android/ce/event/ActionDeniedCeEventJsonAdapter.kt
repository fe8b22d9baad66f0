/*
 * Converts ActionDeniedCeEvent to and from a JSON object with Moshi. fromJson reads the fields in
 * any order into locals, skips unknown names, and builds the event only once both required fields
 * are present. toJson writes both fields in a fixed order.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActionDeniedCeEventJsonAdapter(moshi: Moshi) : JsonAdapter<ActionDeniedCeEvent>() {

    /**
     * The name indices here match the when branches in fromJson: 0 is readOnly and 1 is version.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("readOnly", "version")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "readOnly")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")

    override fun toString(): String = "GeneratedJsonAdapter(ActionDeniedCeEvent)"

    override fun fromJson(reader: JsonReader): ActionDeniedCeEvent? {
        var readOnly: Boolean? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, separately from an absent key, which
                // fails only at construction.
                0 -> readOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "readOnly", "readOnly", reader)
                1 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "version", "version", reader)
                -1 -> {
                    // Unknown keys and their values are consumed and ignored rather than failing
                    // the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"version":"1"} with no readOnly key fails here with a missing-property
        // error.
        return ActionDeniedCeEvent(readOnly ?: throw Util.missingProperty("readOnly", "readOnly",
            reader), version ?: throw Util.missingProperty("version", "version", reader))
    }

    override fun toJson(writer: JsonWriter, value: ActionDeniedCeEvent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("readOnly")
        booleanAdapter.toJson(writer, value.readOnly)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
