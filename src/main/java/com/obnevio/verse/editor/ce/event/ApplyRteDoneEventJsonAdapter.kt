/*
 * Maps ApplyRteDoneEvent to and from a JSON object with four keys. fromJson walks the object and
 * sends each key through options to a per-field adapter, so any key that is absent stays null.
 * toJson writes all four keys in a fixed order. Both directions share the two delegate adapters,
 * which are built once from the Moshi instance.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class ApplyRteDoneEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApplyRteDoneEvent>() {
    /**
     * Order matters: selectName returns an index into this list, and the when branches in fromJson
     * rely on 0 to 3 following this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("applyRteSuccess", "message", "yDocLocal", "yDocRemote")

    /**
     * javaObjectType requests the boxed Boolean, so the adapter can read and write JSON null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType as Type, emptySet(), "applyRteSuccess")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "message")

    override fun fromJson(reader: JsonReader): ApplyRteDoneEvent {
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
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"message":"ok","extra":1} yields message "ok" and null for the other three
        // fields.
        return ApplyRteDoneEvent(
            applyRteSuccess = applyRteSuccess,
            message = message,
            yDocLocal = yDocLocal,
            yDocRemote = yDocRemote)
    }

    override fun toJson(writer: JsonWriter, value_: ApplyRteDoneEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields go to the delegates as JSON null, and the writer's serializeNulls setting
        // decides whether those keys appear.
        writer.beginObject()
        writer.name("applyRteSuccess")
        nullableBooleanAdapter.toJson(writer, value_.applyRteSuccess)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("yDocLocal")
        nullableStringAdapter.toJson(writer, value_.yDocLocal)
        writer.name("yDocRemote")
        nullableStringAdapter.toJson(writer, value_.yDocRemote)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplyRteDoneEvent)"
}
