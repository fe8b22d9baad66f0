/*
 * Converts EditTableColumnTitleEvent to and from a JSON object with twelve keys. fromJson reads
 * the keys in any order into local variables and rejects explicit nulls. The first eight keys are
 * required. The four string keys forecolor, highlight, textalign and backgroundcolor may be
 * absent, and a bitmask tracks which of them were read. When all four are present the primary
 * constructor is called directly; otherwise a reflected default-argument constructor is looked up,
 * cached in constructorRef and given the mask, so absent values take the class's defaults. toJson
 * writes all twelve keys in a fixed order.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 *
 * 编辑表格列标题事件
 *
 */
class EditTableColumnTitleEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EditTableColumnTitleEvent>() {
    /**
     * selectName returns positions in this list, and the when branches in fromJson match on those
     * positions, so inserting or reordering a name shifts every later branch. Names are matched
     * exactly, so fontsize, forecolor, textalign and backgroundcolor must arrive in lower case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pos",
        "column",
        "currentName",
        "bold",
        "italic",
        "underline",
        "strike",
        "fontsize",
        "forecolor",
        "highlight",
        "textalign",
        "backgroundcolor"
    )

    /**
     * One Int adapter serves pos, column and fontsize.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "pos"
    )

    /**
     * Serves currentName and the four optional strings alike; fromJson rejects a JSON null for any
     * of them after reading it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "currentName"
    )

    /**
     * Serves bold, italic, underline and strike.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "bold"
    )

    @Volatile
    private var constructorRef: Constructor<EditTableColumnTitleEvent>? = null

    /**
     * A null local means its key has not been seen yet; a duplicate key overwrites the earlier
     * value. Nulls from JSON never reach these locals, because each branch throws on them.
     */
    override fun fromJson(reader: JsonReader): EditTableColumnTitleEvent {
        var pos: Int? = null
        var column: Int? = null
        var currentName: String? = null
        var bold: Boolean? = null
        var italic: Boolean? = null
        var underline: Boolean? = null
        var strike: Boolean? = null
        var fontSize: Int? = null
        var foreColor: String? = null
        var highlight: String? = null
        var textAlign: String? = null
        var backgroundColor: String? = null
        // Starts with all 32 bits set. Reading forecolor, highlight, textalign or backgroundcolor
        // clears bit 8, 9, 10 or 11, matching those parameters' zero-based positions in the
        // constructor. A bit still set tells the default-argument constructor to use that
        // parameter's default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pos = intAdapter.fromJson(reader)
                    if (pos == null) {
                        // An explicit JSON null is reported here as unexpectedNull, separately
                        // from an absent key, which reaches missingProperty only after the loop.
                        throw Util.unexpectedNull("pos", "pos", reader)
                    }
                }
                1 -> {
                    column = intAdapter.fromJson(reader)
                    if (column == null) {
                        throw Util.unexpectedNull("column", "column", reader)
                    }
                }
                2 -> {
                    currentName = stringAdapter.fromJson(reader)
                    if (currentName == null) {
                        throw Util.unexpectedNull("currentName", "currentName", reader)
                    }
                }
                3 -> {
                    bold = booleanAdapter.fromJson(reader)
                    if (bold == null) {
                        throw Util.unexpectedNull("bold", "bold", reader)
                    }
                }
                4 -> {
                    italic = booleanAdapter.fromJson(reader)
                    if (italic == null) {
                        throw Util.unexpectedNull("italic", "italic", reader)
                    }
                }
                5 -> {
                    underline = booleanAdapter.fromJson(reader)
                    if (underline == null) {
                        throw Util.unexpectedNull("underline", "underline", reader)
                    }
                }
                6 -> {
                    strike = booleanAdapter.fromJson(reader)
                    if (strike == null) {
                        throw Util.unexpectedNull("strike", "strike", reader)
                    }
                }
                7 -> {
                    fontSize = intAdapter.fromJson(reader)
                    if (fontSize == null) {
                        throw Util.unexpectedNull("fontsize", "fontsize", reader)
                    }
                }
                8 -> {
                    foreColor = stringAdapter.fromJson(reader)
                    if (foreColor == null) {
                        throw Util.unexpectedNull("forecolor", "forecolor", reader)
                    }
                    // Only these four optional keys touch the mask; the required keys need no bit
                    // because their absence throws.
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    highlight = stringAdapter.fromJson(reader)
                    if (highlight == null) {
                        throw Util.unexpectedNull("highlight", "highlight", reader)
                    }
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    textAlign = stringAdapter.fromJson(reader)
                    if (textAlign == null) {
                        throw Util.unexpectedNull("textalign", "textalign", reader)
                    }
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    backgroundColor = stringAdapter.fromJson(reader)
                    if (backgroundColor == null) {
                        throw Util.unexpectedNull(
                            "backgroundcolor",
                            "backgroundcolor",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x800.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next key, so
                    // unknown keys are ignored even when their values are nested objects or
                    // arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Call fast path if we don't need to default any constructor args.
        if (mask0 == -3841) {
            // -3841 is -1 with bits 8 through 11 cleared (-1 minus 0xF00), so this branch runs
            // only when all four optional strings were read and are non-null, and the casts on
            // them cannot fail. Absent required keys still throw missingProperty, checked in
            // argument order.
            return EditTableColumnTitleEvent(
                pos ?: throw Util.missingProperty("pos", "pos", reader),
                column ?: throw Util.missingProperty(
                    "column",
                    "column",
                    reader
                ),
                currentName ?: throw Util.missingProperty(
                    "currentName",
                    "currentName",
                    reader
                ),
                bold ?: throw Util.missingProperty("bold", "bold", reader),
                italic ?: throw Util.missingProperty("italic", "italic", reader),
                underline ?: throw Util.missingProperty(
                    "underline",
                    "underline",
                    reader
                ),
                strike ?: throw Util.missingProperty("strike", "strike", reader),
                fontSize ?: throw Util.missingProperty(
                    "fontsize",
                    "fontsize",
                    reader
                ),
                foreColor as String,
                highlight as String,
                textAlign as String,
                backgroundColor as String
            )
        } else {
            // Reached when at least one optional key was absent; for example, if only highlight is
            // missing, bit 9 stays set and the mask is -3841 + 0x200 = -3329. The parameter types
            // are the twelve properties followed by the Int mask and the marker class, and they
            // must change in step with the event's primary constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: EditTableColumnTitleEvent::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Storing the constructor spares later calls the reflective lookup.
                constructorRef = it
            }
            // Absent optional strings are passed as null with their mask bits set, and the
            // trailing null fills the marker parameter. Required fields are checked for absence
            // here as well.
            return localConstructor.newInstance(
                pos ?: throw Util.missingProperty("pos", "pos", reader),
                column ?: throw Util.missingProperty(
                    "column",
                    "column",
                    reader
                ),
                currentName ?: throw Util.missingProperty(
                    "currentName",
                    "currentName",
                    reader
                ),
                bold ?: throw Util.missingProperty("bold", "bold", reader),
                italic ?: throw Util.missingProperty("italic", "italic", reader),
                underline ?: throw Util.missingProperty(
                    "underline",
                    "underline",
                    reader
                ),
                strike ?: throw Util.missingProperty("strike", "strike", reader),
                fontSize ?: throw Util.missingProperty(
                    "fontsize",
                    "fontsize",
                    reader
                ),
                foreColor,
                highlight,
                textAlign,
                backgroundColor,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all twelve keys in the same order as the options list, the four optional ones
     * included, whatever values they hold.
     */
    override fun toJson(writer: JsonWriter, event: EditTableColumnTitleEvent?) {
        if (event == null) {
            // A null event cannot be written directly; wrapping the adapter with nullSafe() makes
            // Moshi write JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("pos")
        intAdapter.toJson(writer, event.pos)

        writer.name("column")
        intAdapter.toJson(writer, event.column)

        writer.name("currentName")
        stringAdapter.toJson(writer, event.currentName)

        writer.name("bold")
        booleanAdapter.toJson(writer, event.bold)

        writer.name("italic")
        booleanAdapter.toJson(writer, event.italic)

        writer.name("underline")
        booleanAdapter.toJson(writer, event.underline)

        writer.name("strike")
        booleanAdapter.toJson(writer, event.strike)

        writer.name("fontsize")
        intAdapter.toJson(writer, event.fontsize)

        writer.name("forecolor")
        stringAdapter.toJson(writer, event.forecolor)

        writer.name("highlight")
        stringAdapter.toJson(writer, event.highlight)

        writer.name("textalign")
        stringAdapter.toJson(writer, event.textalign)

        writer.name("backgroundcolor")
        stringAdapter.toJson(writer, event.backgroundcolor)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EditTableColumnTitleEvent)"
}
