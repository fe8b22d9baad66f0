/*
 * Converts OptionsPopupResponse to and from JSON with Moshi. Names are matched against a two-entry
 * list, and an explicit null is rejected as soon as it is read. A missing correlationId is
 * rejected after the object ends. When result is absent, a cached reflective constructor receives
 * the bitmask so the class default applies. toJson always writes both fields.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class OptionsPopupResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OptionsPopupResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("correlationId", "result")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "correlationId")

    @Volatile
    private var constructorRef: Constructor<OptionsPopupResponse>? = null

    override fun fromJson(reader: JsonReader): OptionsPopupResponse {
        var correlationId: String? = null
        var result: String? = null
        // Bit 1 stands for result, and a set bit means use the default. Starting at -1 leaves
        // every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    correlationId = stringAdapter.fromJson(reader)
                    if (correlationId == null) {
                        throw unexpectedNull("correlationId", "correlationId", reader)
                    }
                }
                1 -> {
                    result = stringAdapter.fromJson(reader)
                    if (result == null) {
                        throw unexpectedNull("result", "result", reader)
                    }
                    // -1 and 0xfffffffd clears bit 1, which records that result came from the
                    // JSON.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"correlationId":"a"} leaves mask0 at -1 and takes the else branch, which
        // builds the response with result "cancelled". Adding "result":"ok" clears bit 1 and takes
        // this branch.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (correlationId == null) {
                throw missingProperty("correlationId", "correlationId", reader)
            }
            return OptionsPopupResponse(
                correlationId = correlationId,
                result = result as String
            )
        } else {
            // Reflectively invoke the synthetic constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OptionsPopupResponse> =
                    this.constructorRef ?:
                    OptionsPopupResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            // result is null here only when it was absent, and the set bit tells the constructor
            // to use its default instead. The trailing null fills the marker parameter.
            return localConstructor.newInstance(correlationId ?: throw
                    missingProperty("correlationId", "correlationId", reader), result, mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: OptionsPopupResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("correlationId")
        stringAdapter.toJson(writer, value_.correlationId)
        writer.name("result")
        stringAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("OptionsPopupResponse").append(')')
    }
}
