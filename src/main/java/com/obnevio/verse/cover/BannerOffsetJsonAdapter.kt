/*
 * Converts BannerOffset to and from JSON with Moshi. All four properties are non-null Ints without
 * defaults, so fromJson needs no mask. It collects each value into a nullable local and, once the
 * object ends, throws if any of top, right, bottom or left never appeared. An explicit JSON null
 * throws as soon as it is read. toJson writes the four names in a fixed order.
 */
package com.obnevio.verse.cover

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class BannerOffsetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerOffset>() {
    private val options: JsonReader.Options = JsonReader.Options.of("top", "right", "bottom", "left")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(),
        "top")

    override fun toString(): String = "GeneratedJsonAdapter(BannerOffset)"

    override fun fromJson(reader: JsonReader): BannerOffset {
        reader.beginObject()
        // Null in these locals means the name has not been seen yet, which the construction step
        // below checks.
        var top: Int? = null
        var right: Int? = null
        var bottom: Int? = null
        var left: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Repeated names are not rejected; a second "top" simply overwrites the earlier
                // value.
                0b0000000000 -> top = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("top", "top", reader)
                0b0000000001 -> right = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("right", "right", reader)
                0b0000000010 -> bottom = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("bottom", "bottom", reader)
                0b0000000011 -> left = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("left", "left", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property checks run in argument order, so when both top and left are absent
        // the error names top.
        return BannerOffset(
            top = top ?: throw JsonErrorHelper.missingProperty("top", "top", reader),
            right = right ?: throw JsonErrorHelper.missingProperty("right", "right", reader),
            bottom = bottom ?: throw JsonErrorHelper.missingProperty("bottom", "bottom", reader),
            left = left ?: throw JsonErrorHelper.missingProperty("left", "left", reader)
        )
    }

    /**
     * A null BannerOffset throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: BannerOffset?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("top")
        intAdapter.toJson(writer, value_.top)

        writer.name("right")
        intAdapter.toJson(writer, value_.right)

        writer.name("bottom")
        intAdapter.toJson(writer, value_.bottom)

        writer.name("left")
        intAdapter.toJson(writer, value_.left)

        writer.endObject()
    }
}
