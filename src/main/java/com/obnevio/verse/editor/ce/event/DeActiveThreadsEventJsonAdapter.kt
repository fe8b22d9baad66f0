/*
 * Converts DeActiveThreadsEvent to and from a JSON object whose only recognized key is version,
 * and that key may hold null.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeActiveThreadsEventJsonAdapter(moshi: Moshi) : JsonAdapter<DeActiveThreadsEvent>() {

    private val options: JsonReader.Options = JsonReader.Options.of("version")

    /**
     * This String adapter is typed as nullable, so neither a JSON null nor a missing version key
     * raises an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "version")

    override fun fromJson(reader: JsonReader): DeActiveThreadsEvent? {
        var result: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated version key overwrites the earlier value, and an absent key leaves
                // version null, so {} gives DeActiveThreadsEvent(null).
                0 -> result = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unrecognized keys are skipped together with their values, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeActiveThreadsEvent(result)
    }

    override fun toJson(writer: JsonWriter, value_: DeActiveThreadsEvent?) {
        // Null events cannot be written directly, and callers must wrap the adapter with
        // nullSafe() to get JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("version")
            nullableStringAdapter.toJson(writer, value_.version)
            endObject()
        }
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("DeActiveThreadsEvent").append(')')
    }
}
