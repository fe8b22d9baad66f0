/*
 * Converts Font to and from a JSON object field by field. fromJson walks the object's keys,
 * matches each against the fixed options table and fills local variables, then builds a Font only
 * after the object is closed. toJson writes all six properties in a fixed order. Three delegate
 * adapters from the Moshi instance do the per-value work, and only the String one rejects null.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class FontJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Font>() {
    /**
     * Index order here is the contract with the when branches in fromJson: position 0 is fontGuid
     * and position 5 is isFree, so reordering either side breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fontGuid", "fontUrl", "fontTitle",
        "isPurchaseSeparately", "disabledState", "isFree")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "fontGuid")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "fontUrl")

    /**
     * javaObjectType requests the boxed Boolean, so a JSON null comes back as null instead of
     * failing as the primitive adapter would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "isPurchaseSeparately")

    override fun toString(): String = "GeneratedJsonAdapter(Font)"

    override fun fromJson(reader: JsonReader): Font {
        var fontGuid: String? = null
        var fontUrl: String? = null
        var fontTitle: String? = null
        var isPurchaseSeparately: Boolean? = null
        var disabledState: Boolean? = null
        var isFree: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options. A repeated key overwrites the
            // earlier value, so its last occurrence wins.
            when (reader.selectName(this.options)) {
                0 -> {
                    fontGuid = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null for fontGuid fails here with unexpectedNull. An absent
                    // key is caught only later, by missingProperty.
                    if (fontGuid == null) throw Util.unexpectedNull("fontGuid",
                        "fontGuid", reader)
                }
                // Nullable fields treat a missing key and an explicit null alike: both leave the
                // value null.
                1 -> fontUrl = this.nullableStringAdapter.fromJson(reader)
                2 -> fontTitle = this.nullableStringAdapter.fromJson(reader)
                3 -> isPurchaseSeparately = this.nullableBooleanAdapter.fromJson(reader)
                4 -> disabledState = this.nullableBooleanAdapter.fromJson(reader)
                5 -> isFree = this.nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"fontGuid":"a","size":3} yields Font("a", null, null, null, null, null),
        // because the unknown size key was skipped above.
        return Font(
            fontGuid = fontGuid ?: throw Util.missingProperty("fontGuid", "fontGuid", reader),
            fontUrl = fontUrl,
            fontTitle = fontTitle,
            isPurchaseSeparately = isPurchaseSeparately,
            disabledState = disabledState,
            isFree = isFree
        )
    }

    override fun toJson(writer: JsonWriter, value_: Font?) {
        // Callers that need to write a null Font must wrap this adapter with nullSafe; this method
        // refuses a null value outright.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fontGuid")
        this.stringAdapter.toJson(writer, value_.fontGuid)
        // Null fields are still handed to the writer, and the writer's serializeNulls setting
        // decides whether their names appear in the output.
        writer.name("fontUrl")
        this.nullableStringAdapter.toJson(writer, value_.fontUrl)
        writer.name("fontTitle")
        this.nullableStringAdapter.toJson(writer, value_.fontTitle)
        writer.name("isPurchaseSeparately")
        this.nullableBooleanAdapter.toJson(writer, value_.isPurchaseSeparately)
        writer.name("disabledState")
        this.nullableBooleanAdapter.toJson(writer, value_.disabledState)
        writer.name("isFree")
        this.nullableBooleanAdapter.toJson(writer, value_.isFree)
        writer.endObject()
    }
}
