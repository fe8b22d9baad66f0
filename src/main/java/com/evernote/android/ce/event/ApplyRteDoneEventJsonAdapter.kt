/*
 * Reads and writes ApplyRteDoneEvent as a JSON object with four optional keys. Each value goes
 * through a nullable Boolean or String adapter obtained from Moshi.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApplyRteDoneEventJsonAdapter(moshi: Moshi) : JsonAdapter<ApplyRteDoneEvent>() {

    /**
     * The index positions here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("applyRteSuccess",
            "message",
            "yDocLocal",
            "yDocRemote")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "applyRteSuccess")

    /**
     * One String adapter is shared by message, yDocLocal and yDocRemote.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "message")

    override fun fromJson(reader: JsonReader): ApplyRteDoneEvent {
        // A key absent from the input leaves its field null, the same as an explicit JSON null.
        var applyRteSuccess: Boolean? = null
        var message: String? = null
        var yDocLocal: String? = null
        var yDocRemote: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> applyRteSuccess = nullableBooleanAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                2 -> yDocLocal = nullableStringAdapter.fromJson(reader)
                3 -> yDocRemote = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped, so that the reader sits at the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApplyRteDoneEvent(
                applyRteSuccess,
                message,
                yDocLocal,
                yDocRemote
        )
    }

    override fun toJson(writer: JsonWriter,
                        value: ApplyRteDoneEvent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in a fixed order, and null field values are handed to the adapters
        // as nulls.
        writer.beginObject()
        writer.name("applyRteSuccess")
        nullableBooleanAdapter.toJson(writer, value.applyRteSuccess)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("yDocLocal")
        nullableStringAdapter.toJson(writer, value.yDocLocal)
        writer.name("yDocRemote")
        nullableStringAdapter.toJson(writer, value.yDocRemote)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApplyRteDoneEvent)"
    }
}
