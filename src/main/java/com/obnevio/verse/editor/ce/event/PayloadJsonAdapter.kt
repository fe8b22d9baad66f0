/*
 * Converts Payload to and from a JSON object whose execCommand and value are both required.
 * fromJson collects the fields in any order, skipping unknown names, and builds the Payload once
 * the object closes. toJson writes execCommand and then value, handing value to the adapter Moshi
 * provides for Value.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Payload>() {

    /**
     * selectName returns 0 for execCommand, 1 for value and -1 for any other name, matching the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("execCommand", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "execCommand")

    private val valueAdapter: JsonAdapter<Value> = moshi.adapter(Value::class.java, emptySet(), "value")

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(")
        append("Payload")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Payload {
        var execCommand: String? = null
        var value__: Value? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> execCommand = stringAdapter.fromJson(reader)
                    ?:
                    throw unexpectedNull("execCommand", "execCommand", reader)
                // A JSON null for value fails at once. The error reports the Kotlin property name
                // value__ together with the JSON name value.
                1 -> value__ = valueAdapter.fromJson(reader)
                    ?:
                    throw unexpectedNull("value__", "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Either field absent throws missingProperty. For example, {"execCommand":"x"} on its own
        // fails on value.
        return Payload(
                execCommand = execCommand ?: throw missingProperty("execCommand", "execCommand", reader),
                value = value__ ?: throw missingProperty("value__", "value", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: Payload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("execCommand")
        stringAdapter.toJson(writer, value_.execCommand)
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
