/*
 * Converts LatexMathBlockEvent to and from a JSON object with the keys type and latex, reading
 * both through one shared String adapter. fromJson records in a bit mask which keys it has seen.
 * When both keys are present it calls the primary constructor directly. Otherwise it looks up the
 * defaults constructor once, caches it, and passes it the mask so the missing fields get their
 * defaults.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LatexMathBlockEventJsonAdapter(moshi: Moshi) : JsonAdapter<LatexMathBlockEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "latex")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    @Volatile
    private var constructorRef: Constructor<LatexMathBlockEvent>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LatexMathBlockEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): LatexMathBlockEvent {
        var type: String? = null
        var latex: String? = null
        // Bit 0 stands for type and bit 1 for latex; a bit that is still set means that key was
        // not read and its default should apply.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = this.stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask = mask and (1.inv())
                }
                1 -> {
                    latex = this.stringAdapter.fromJson(reader)
                    if (latex == null) {
                        throw Util.unexpectedNull("latex", "latex", reader)
                    }
                    mask = mask and (2.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, so this holds only when both keys appeared;
        // for example, JSON with only latex leaves mask at -3 and falls through to reflection.
        if (mask == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LatexMathBlockEvent(
                type = type!!,
                latex = latex!!
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<LatexMathBlockEvent> = this.constructorRef ?:
        LatexMathBlockEvent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the DefaultConstructorMarker slot. Unread fields are still null
        // here, and their set mask bits make the constructor use the empty-string defaults
        // instead.
        return localConstructor.newInstance(
            type,
            latex,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: LatexMathBlockEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("latex")
        this.stringAdapter.toJson(writer, value.latex)
        writer.endObject()
    }
}
