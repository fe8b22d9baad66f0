/*
 * Converts GetLatexInfoEvent to and from a JSON object with a single "result" key, delegating the
 * string to an adapter obtained from Moshi. Reading accepts the key anywhere and skips unknown
 * names. Writing always names the key and rejects a null event.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GetLatexInfoEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetLatexInfoEvent>() {

    /**
     * selectName returns the index of a matched name, so "result" gives 0 and any other key gives
     * -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "result")

    override fun toString(): String = "GeneratedJsonAdapter(GetLatexInfoEvent)"

    override fun fromJson(reader: JsonReader): GetLatexInfoEvent {
        reader.beginObject()
        // Stays empty if the key is absent, but an explicit JSON null throws below.
        var result_: String = ""
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result_ = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("result", "result", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated "result" key leaves the last value read.
        return GetLatexInfoEvent(result_)
    }

    override fun toJson(writer: JsonWriter, value_: GetLatexInfoEvent?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("result")
        stringAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
