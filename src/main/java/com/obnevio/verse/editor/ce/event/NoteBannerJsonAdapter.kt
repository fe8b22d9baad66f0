/*
 * Converts NoteBanner to and from a JSON object with ten named properties. "type", "resourceType"
 * and "size" are required numbers: a JSON null for one of them raises unexpectedNull while
 * reading, and leaving one out raises missingProperty after the object ends. The other seven may
 * be absent or null; each one that is seen clears its own bit in a mask. The mask decides whether
 * the primary constructor is called or a reflected, defaults-filling constructor is given it; that
 * constructor is cached in constructorRef after the first lookup. toJson writes all ten names in a
 * fixed order.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper
import kotlin.collections.emptySet

@StabilityInferred(parameters = 0)
class NoteBannerJsonAdapter(moshi: Moshi) : JsonAdapter<NoteBanner>() {
    /**
     * Order matters: selectName returns the position in this list, and the when branches and mask
     * bits below are keyed to it, so position n uses bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type", "url", "resourceGuid", "resourceType",
        "offset", "mime", "size", "filename", "color", "colorPicker"
    )
    /**
     * Shared by both Int properties, "type" and "resourceType".
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "type")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")
    private val nullableNoteBannerOffsetAdapter: JsonAdapter<NoteBannerOffset?> =
        moshi.adapter(NoteBannerOffset::class.java, emptySet(), "offset")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "size")

    @Volatile
    private var constructorRef: Constructor<NoteBanner>? = null

    override fun toString() = "GeneratedJsonAdapter(NoteBanner)"

    override fun fromJson(reader: JsonReader): NoteBanner {
        reader.beginObject()
        // Bits 1, 2, 4, 5, 7, 8 and 9 are cleared as their properties are read. Bits 0, 3 and 6
        // belong to the required properties and are never cleared.
        var mask = -1
        var type: Int? = null
        var url: String? = null
        var resourceGuid: String? = null
        var resourceType: Int? = null
        var offset: NoteBannerOffset? = null
        var mime: String? = null
        var size: Long? = null
        var filename: String? = null
        var color: String? = null
        var colorPicker: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for "type" throws here, before the rest of the object is read. A
                // repeated key overwrites the earlier value.
                0 -> type = intAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("type", "type", reader)

                1 -> {
                    // A present null still clears the bit, so an explicit null replaces any
                    // default.
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    resourceGuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> resourceType = intAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("resourceType", "resourceType", reader)

                4 -> {
                    offset = nullableNoteBannerOffsetAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    mime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> size = longAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("size", "size", reader)

                7 -> {
                    filename = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    color = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    colorPicker = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                else -> {}
            }
        }
        reader.endObject()
        // every field that has a default value was present
        if (mask == -951) {
            return NoteBanner(
                type = type ?: throw JsonErrorHelper.missingProperty("type", "type", reader),
                url = url,
                resourceGuid = resourceGuid,
                resourceType = resourceType
                    ?: throw JsonErrorHelper.missingProperty("resourceType", "resourceType", reader),
                offset = offset,
                mime = mime,
                size = size ?: throw JsonErrorHelper.missingProperty("size", "size", reader),
                filename = filename,
                color = color,
                colorPicker = colorPicker,
            )
        }
        // let the synthetic constructor fill in defaults for absent fields
        val localConstructor: Constructor<NoteBanner> = this.constructorRef
            ?: NoteBanner::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                NoteBannerOffset::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Required properties are still checked here because the mask covers only defaults. With
        // mask -3 from the earlier example, every optional property except url is marked absent,
        // so the constructor substitutes its default.
        return localConstructor.newInstance(
            type ?: throw JsonErrorHelper.missingProperty("type", "type", reader),
            url,
            resourceGuid,
            resourceType ?: throw JsonErrorHelper.missingProperty("resourceType", "resourceType", reader),
            offset,
            mime,
            size ?: throw JsonErrorHelper.missingProperty("size", "size", reader),
            filename,
            color,
            colorPicker,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: NoteBanner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable properties go through nullableStringAdapter or the offset adapter, so whether
        // their names appear for null values depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("resourceGuid")
        nullableStringAdapter.toJson(writer, value_.resourceGuid)
        writer.name("resourceType")
        intAdapter.toJson(writer, value_.resourceType)
        writer.name("offset")
        nullableNoteBannerOffsetAdapter.toJson(writer, value_.offset)
        writer.name("mime")
        nullableStringAdapter.toJson(writer, value_.mime)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("filename")
        nullableStringAdapter.toJson(writer, value_.filename)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value_.color)
        writer.name("colorPicker")
        nullableStringAdapter.toJson(writer, value_.colorPicker)
        writer.endObject()
    }
}
