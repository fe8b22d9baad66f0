/*
 * Converts an EditTableColumnTitleEvent to and from a JSON object with twelve named fields, using
 * shared Moshi adapters for the int, string and boolean values. Reading collects each field into a
 * nullable local and fails at once on an explicit JSON null. It then builds the event through its
 * default-arguments constructor, with a bit mask marking which of the last four fields appeared.
 * Eight fields are required, while the four string fields from forecolor on may be absent and then
 * take the event's defaults. Writing emits all twelve names in a fixed order.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class EditTableColumnTitleEventJsonAdapter(moshi: Moshi) : JsonAdapter<EditTableColumnTitleEvent>()
{
    /**
     * Field names in this order; selectName returns the index that picks the branch in fromJson,
     * so this list and the when cases must stay aligned.
     */
    private val options: JsonReader.Options
    /**
     * Each value adapter is shared by every field of its type: ints for pos, column and fontsize,
     * strings for five fields, booleans for the four style flags.
     */
    private val intAdapter: JsonAdapter<Int>
    private val stringAdapter: JsonAdapter<String>
    private val booleanAdapter: JsonAdapter<Boolean>
    /**
     * Reflective constructor cached on the first fromJson. Volatile makes a stored value visible
     * to other threads, and concurrent first calls may each do the lookup and store an equal
     * result.
     */
    @Volatile
    private var constructorRef: Constructor<EditTableColumnTitleEvent>? = null
    init
    {

        options = JsonReader.Options.of(
            "pos", "column", "currentName", "bold", "italic", "underline", "strike", "fontsize", "forecolor", "highlight",
            "textalign", "backgroundcolor"
        )

        intAdapter = moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(), "pos"
        )

        stringAdapter = moshi.adapter(
            String::class.java,
            emptySet(), "currentName"
        )

        booleanAdapter = moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(), "bold"
        )

    }

    override fun toString(): String
    {
        return "GeneratedJsonAdapter(EditTableColumnTitleEvent)"
    }

    override fun fromJson(reader: JsonReader): EditTableColumnTitleEvent
    {
        // Null means not yet seen. A required field still null after the loop raises a
        // missing-property error.
        var pos: Int? = null
        var column: Int? = null
        var currentName: String? = null
        var bold: Boolean? = null
        var italic: Boolean? = null
        var underline: Boolean? = null
        var strike: Boolean? = null
        var fontsize: Int? = null
        var forecolor: String? = null
        var highlight: String? = null
        var textalign: String? = null
        var backgroundcolor: String? = null
        // A cleared bit tells the default-arguments constructor that the optional value was given.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext())
        {
            when (reader.selectName(options))
            {
                // A JSON null for a field fails here, while absence is only checked after the
                // whole object is read.
                0 -> pos = (intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pos", "pos", reader))
                1 -> column = (intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("column", "column", reader))
                2 -> currentName = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currentName", "currentName", reader))
                3 -> bold = (booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bold", "bold", reader))
                4 -> italic = (booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("italic", "italic", reader))
                5 -> underline = (booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("underline", "underline", reader))
                6 -> strike = (booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("strike", "strike", reader))
                7 -> fontsize = (intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fontsize", "fontsize", reader))
                8 -> {
                    forecolor = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("forecolor", "forecolor", reader)
                            )
                    // Clears bit 8. For example, if only forecolor and textalign arrive, mask ends
                    // as 0xfffffaff, so highlight and backgroundcolor keep their defaults.
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    highlight = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("highlight", "highlight", reader)
                            )
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    textalign = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("textalign", "textalign", reader)
                            )
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    backgroundcolor = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("backgroundcolor", "backgroundcolor", reader)
                            )
                    mask = mask and 0xfffff7ff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left positioned after this object.
        reader.endObject()
        var localConstructor: Constructor<EditTableColumnTitleEvent>? = this.constructorRef
        if (localConstructor == null)
        {
            // Signature of the synthetic Kotlin default-arguments constructor: the twelve
            // properties in declaration order, then the Int mask and the marker type, which is
            // passed as null.
            localConstructor = EditTableColumnTitleEvent::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        // Required values are unwrapped here, so a missing one throws before the event exists.
        // Optional ones may pass null, and their still-set mask bits make the constructor
        // substitute defaults.
        val result = localConstructor.newInstance(
            pos ?: throw Util.missingProperty("pos", "pos", reader),
            column ?: throw Util.missingProperty("column", "column", reader),
            currentName ?: throw Util.missingProperty("currentName", "currentName", reader),
            bold ?: throw Util.missingProperty("bold", "bold", reader),
            italic ?: throw Util.missingProperty("italic", "italic", reader),
            underline ?: throw Util.missingProperty("underline", "underline", reader),
            strike ?: throw Util.missingProperty("strike", "strike", reader),
            fontsize ?: throw Util.missingProperty("fontsize", "fontsize", reader),
            forecolor,
            highlight,
            textalign,
            backgroundcolor,
            mask, null
                                                 )
        return result
    }

    override fun toJson(writer: JsonWriter, value: EditTableColumnTitleEvent?)
    {
        // A null value cannot be written by this adapter directly; the message points callers to
        // nullSafe().
        if (value == null)
        {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twelve names are written unconditionally, including the optional ones, in the same
        // order as the options list.
        writer.beginObject()
        writer.name("pos")
        intAdapter.toJson(writer, value.pos)
        writer.name("column")
        intAdapter.toJson(writer, value.column)
        writer.name("currentName")
        stringAdapter.toJson(writer, value.currentName)
        writer.name("bold")
        booleanAdapter.toJson(writer, value.bold)
        writer.name("italic")
        booleanAdapter.toJson(writer, value.italic)
        writer.name("underline")
        booleanAdapter.toJson(writer, value.underline)
        writer.name("strike")
        booleanAdapter.toJson(writer, value.strike)
        writer.name("fontsize")
        intAdapter.toJson(writer, value.fontsize)
        writer.name("forecolor")
        stringAdapter.toJson(writer, value.forecolor)
        writer.name("highlight")
        stringAdapter.toJson(writer, value.highlight)
        writer.name("textalign")
        stringAdapter.toJson(writer, value.textalign)
        writer.name("backgroundcolor")
        stringAdapter.toJson(writer, value.backgroundcolor)
        writer.endObject()
    }
}
