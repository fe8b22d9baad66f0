/*
 * Reads and writes OptionsPopupOption as a JSON object keyed id, label, icon and type, skipping
 * unknown keys. id, label and type must not be null, while icon may be. fromJson notes in a bit
 * mask which of icon and type were read. It then builds the object through the class's synthetic
 * default-argument constructor, so unread ones keep their declared defaults.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [OptionsPopupOption].
 */
@Suppress("DEPRECATION")
class OptionsPopupOptionJsonAdapter(moshi: Moshi) : JsonAdapter<OptionsPopupOption>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "icon", "type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Kept apart from stringAdapter because icon may be null both in JSON and in the object.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "icon")
    private val optionsPopupOptionTypeAdapter: JsonAdapter<OptionsPopupOptionType> = moshi.adapter(OptionsPopupOptionType::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<OptionsPopupOption>? = null

    override fun fromJson(reader: JsonReader): OptionsPopupOption? {
        var id: String? = null
        var label: String? = null
        var icon: String? = null
        var type: OptionsPopupOptionType? = null
        // Bit positions follow constructor parameter order: bit 2 for icon, bit 3 for type.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                2 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    // Reading icon turns -1 into 0xfffffffb; also reading type gives 0xfffffff3.
                    // An explicit JSON null still clears the bit, so icon is set to null rather
                    // than defaulted.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    type = optionsPopupOptionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var constructorRef = constructorRef
        if (constructorRef == null) {
            // Looked up once and cached; the parameter list is the four fields, then the mask and
            // the constructor marker.
            constructorRef = OptionsPopupOption::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, OptionsPopupOptionType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // When type was not read it is passed as null here, but its mask bit is still set, so the
        // constructor uses NORMAL instead.
        return constructorRef.newInstance(*arrayOf<Any?>(
            id ?: throw Util.missingProperty("id", "id", reader),
            label ?: throw Util.missingProperty("label", "label", reader),
            icon,
            type,
            mask0,
            null
        ))
    }

    override fun toJson(writer: JsonWriter, value: OptionsPopupOption?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("type")
        optionsPopupOptionTypeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OptionsPopupOption)"
    }
}
