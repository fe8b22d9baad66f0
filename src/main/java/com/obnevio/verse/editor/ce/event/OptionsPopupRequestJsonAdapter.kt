/*
 * Converts OptionsPopupRequest to and from JSON with Moshi. fromJson matches each name against a
 * fixed list and reads the value with the matching adapter. An explicit null is rejected as soon
 * as it is read, and an absent required field is rejected after the object ends. A bitmask records
 * whether version was supplied: if it was, the normal constructor is called; if not, a cached
 * reflective constructor takes the mask and applies the default. toJson writes all six fields,
 * version included, in a fixed order.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.obnevio.verse.editor.ce.binding.DimensionsRectangle
import com.obnevio.verse.editor.ce.binding.OptionsPopupOption
import java.lang.reflect.Constructor

class OptionsPopupRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OptionsPopupRequest>() {
    /**
     * The indexes in this list are the case numbers in fromJson, from 0 for correlationId to 5 for
     * version, so reordering the names means renumbering the cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("correlationId",
            "bodyText", "options", "cancelText", "originationArea", "version")

    /**
     * One String adapter is shared by all four string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "correlationId")

    private val arrayOfOptionsPopupOptionAdapter:
            JsonAdapter<Array<OptionsPopupOption>> = moshi.adapter(Types.arrayOf(OptionsPopupOption::class.java),
            emptySet(), "options")

    private val dimensionsRectangleAdapter: JsonAdapter<DimensionsRectangle> =
            moshi.adapter(DimensionsRectangle::class.java, emptySet(), "originationArea")

    @Volatile
    private var constructorRef: Constructor<OptionsPopupRequest>? = null

    override fun fromJson(reader: JsonReader): OptionsPopupRequest {
        var correlationId: String? = null
        var bodyText: String? = null
        var options_: Array<OptionsPopupOption>? = null
        var cancelText: String? = null
        var originationArea: DimensionsRectangle? = null
        var version: String? = null
        // Bit i set means parameter i takes its default. All bits start set, and only bit 5
        // (version) is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for a name not
            // in the list.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    correlationId = stringAdapter.fromJson(reader)
                    if (correlationId == null) {
                        // An explicit JSON null for a non-null field throws here, before the rest
                        // of the object is read.
                        throw unexpectedNull("correlationId", "correlationId", reader)
                    }
                }
                1 -> {
                    bodyText = stringAdapter.fromJson(reader)
                    if (bodyText == null) {
                        throw unexpectedNull("bodyText", "bodyText", reader)
                    }
                }
                2 -> {
                    options_ = arrayOfOptionsPopupOptionAdapter.fromJson(reader)
                    if (options_ == null) {
                        throw unexpectedNull("options_", "options", reader)
                    }
                }
                3 -> {
                    cancelText = stringAdapter.fromJson(reader)
                    if (cancelText == null) {
                        throw unexpectedNull("cancelText", "cancelText", reader)
                    }
                }
                4 -> {
                    originationArea = dimensionsRectangleAdapter.fromJson(reader)
                    if (originationArea == null) {
                        throw unexpectedNull("originationArea", "originationArea", reader)
                    }
                }
                5 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw unexpectedNull("version", "version", reader)
                    }
                    // Clearing bit 5 records that version came from the JSON: -1 and 0xffffffdf
                    // gives 0xffffffdf.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // version is the only parameter with a default, so the mask equals 0xffffffdf only when
        // version was read. A missing required field is still caught just below.
        if (mask0 == 0xffffffdf.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (correlationId == null) {
                throw missingProperty("correlationId", "correlationId", reader)
            }
            if (bodyText == null) {
                throw missingProperty("bodyText", "bodyText", reader)
            }
            if (options_ == null) {
                throw missingProperty("options_", "options", reader)
            }
            if (cancelText == null) {
                throw missingProperty("cancelText", "cancelText", reader)
            }
            if (originationArea == null) {
                throw missingProperty("originationArea", "originationArea", reader)
            }
            // version is non-null on this branch, because its bit is cleared only after the null
            // check passes.
            return OptionsPopupRequest(
                correlationId = correlationId,
                bodyText = bodyText,
                options = options_,
                cancelText = cancelText,
                originationArea = originationArea,
                version = version as String
            )
        } else {
            // Reflectively invoke the synthetic constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OptionsPopupRequest> =
                    this.constructorRef ?:
                    OptionsPopupRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Array<OptionsPopupOption>::class.java, String::class.java,
                DimensionsRectangle::class.java, String::class.java, Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            // A missing required field throws before the call. version may be null here, but with
            // bit 5 still set the constructor replaces it with the empty default. The trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(correlationId ?: throw
                    missingProperty("correlationId", "correlationId", reader), bodyText ?: throw
                    missingProperty("bodyText", "bodyText", reader), options_ ?: throw
                    missingProperty("options_", "options", reader), cancelText ?: throw
                    missingProperty("cancelText", "cancelText", reader), originationArea ?: throw
                    missingProperty("originationArea", "originationArea", reader), version,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: OptionsPopupRequest?) {
        // A null value is refused; as the message says, wrapping the adapter with nullSafe()
        // writes JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("correlationId")
        stringAdapter.toJson(writer, value_.correlationId)
        writer.name("bodyText")
        stringAdapter.toJson(writer, value_.bodyText)
        writer.name("options")
        arrayOfOptionsPopupOptionAdapter.toJson(writer, value_.options)
        writer.name("cancelText")
        stringAdapter.toJson(writer, value_.cancelText)
        writer.name("originationArea")
        dimensionsRectangleAdapter.toJson(writer, value_.originationArea)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    /**
     * 47 is only the initial capacity of the builder.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("OptionsPopupRequest").append(')')
    }
}
