/*
 * Converts ParseLatexInfoEvent to and from JSON with Moshi. The single result field is read
 * through a Boolean adapter, and an explicit null is rejected. When the field is absent, a cached
 * reflective constructor receives the bitmask so the class default of false applies. toJson always
 * writes result.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ParseLatexInfoEventJsonAdapter(moshi: Moshi) : JsonAdapter<ParseLatexInfoEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<ParseLatexInfoEvent>? = null

    override fun fromJson(reader: JsonReader): ParseLatexInfoEvent {
        // result starts as false rather than null, so the value passed for the primitive boolean
        // parameter of the reflective constructor is never null.
        var result: Boolean? = false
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
                    result = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("result",
                            "result", reader)
                    // Clearing bit 0 (-1 and 0xfffffffe gives 0xfffffffe) marks result as
                    // supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"result":true} takes this branch and yields true. {} keeps mask0 at -1,
        // goes to the else branch and yields the default false.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ParseLatexInfoEvent(
                    result = result!!
            )
        } else {
            // Reflectively invoke the synthetic constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ParseLatexInfoEvent> =
                    this.constructorRef ?: ParseLatexInfoEvent::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter. With bit 0 set, the constructor
            // ignores the passed result and uses its default.
            return localConstructor.newInstance(result, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ParseLatexInfoEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        booleanAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ParseLatexInfoEvent").append(')')
    }
}
