/*
 * Converts between JSON objects and OptionsPopupOption with Moshi. fromJson reads id, label, icon
 * and type in any order and records in a bit mask which of the defaulted properties, icon and
 * type, appeared. It then builds the object through the plain constructor when both appeared, or
 * otherwise through the reflective defaults constructor cached in constructorRef. toJson writes
 * all four names in a fixed order.
 */
package com.obnevio.verse.editor.ce.binding

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.evernote.android.ce.binding.OptionsPopupOptionType

@StabilityInferred(parameters = 0)
internal class OptionsPopupOptionJsonAdapter(moshi: Moshi) : JsonAdapter<OptionsPopupOption>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, 0 to 3, so
     * reordering it needs matching changes in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "icon", "type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "icon")

    private val typeAdapter: JsonAdapter<OptionsPopupOptionType> =
        moshi.adapter(OptionsPopupOptionType::class.java, emptySet(), "type")

    // Cached synthetic constructor that applies default values for absent properties
    @Volatile
    private var constructorRef: Constructor<OptionsPopupOption>? = null

    override fun fromJson(reader: JsonReader): OptionsPopupOption {
        var id: String? = null
        var label: String? = null
        var icon: String? = null
        var type: OptionsPopupOptionType? = null
        // A bit is cleared for each defaulted property found in the JSON
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id and label must be non-null: a JSON null throws at once, while a missing key
                // is only detected after the object has been read.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> label = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("label", "label", reader)

                2 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // overrides icon's default.
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    type = typeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and (1 shl 3).inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing bits 2 and 3 gives -13, so both defaulted properties came
        // from the JSON and no default is needed. With only icon present the mask is -5, bit 3 is
        // still set, and the defaults constructor fills in type.
        if (mask == -13) {
            return OptionsPopupOption(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                label = label ?: throw Util.missingProperty("label", "label", reader),
                icon = icon,
                type = type as OptionsPopupOptionType
            )
        }
        // The lookup is by reflection, using the four property types, then the Int mask and
        // Moshi's marker type; a concurrent first call only repeats the lookup.
        val constructor = constructorRef ?: OptionsPopupOption::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            OptionsPopupOptionType::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Set bits in mask tell the defaults constructor which properties take their declared
        // defaults, and null fills the marker parameter.
        return constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            label ?: throw Util.missingProperty("label", "label", reader),
            icon,
            type,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: OptionsPopupOption?) {
        // A null value throws instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OptionsPopupOption)"
    }
}
