/*
 * Reads and writes Value as a JSON object whose only recognised key is guid. Other keys are
 * skipped, and a missing or null guid throws.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ValueJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<Value>() {

    private val options: JsonReader.Options = JsonReader.Options.of("guid")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "guid")

    override fun toString(): String = "GeneratedJsonAdapter(Value)"

    override fun fromJson(reader: JsonReader): Value {
        var guid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If guid appears more than once, the last value wins.
                0 -> guid = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "guid", "guid", reader)
            }
        }
        reader.endObject()

        // guid is null here only when the key never appeared, since an explicit null already threw
        // inside the loop.
        return Value(guid ?: throw com.squareup.moshi.internal.Util.missingProperty("guid", "guid", reader))
    }

    /**
     * A null Value is refused; wrap this adapter with nullSafe() to write a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Value?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("guid")
        stringAdapter.toJson(writer, value.guid)
        writer.endObject()
    }
}
