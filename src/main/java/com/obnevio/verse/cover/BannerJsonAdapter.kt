/*
 * Converts Banner to and from JSON with Moshi. fromJson matches each known name by its index in
 * options and records which properties appeared by clearing bits in a mask. When all ten appeared,
 * it builds the Banner through the primary constructor. When any is missing, it uses the synthetic
 * defaults constructor, so absent properties keep their Kotlin defaults. toJson writes all ten
 * names in a fixed order.
 */
package com.obnevio.verse.cover

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class BannerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Banner>() {
    /**
     * Name order here fixes the index selectName returns, which the when branches below match; for
     * example "offset" is fifth, so it selects 0b100 (4).
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type", "url", "resourceGuid", "resourceType", "offset", "mime", "size", "filename",
        "color", "colorPicker"
    )

    /**
     * Shared by all seven String properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(),
        "type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(),
        "resourceType")

    private val offsetAdapter: JsonAdapter<BannerOffset?> = moshi.adapter(BannerOffset::class.java,
        emptySet(),
        "offset")

    /**
     * The boxed Long type matches the nullable size property, whereas intAdapter uses the
     * primitive int and fromJson rejects a null resourceType.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(),
        "size")

    @Volatile
    private var constructorRef: Constructor<Banner>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Banner)"

    override fun fromJson(reader: JsonReader): Banner {
        reader.beginObject()
        var type: String? = null
        var url: String? = null
        var resourceGuid: String? = null
        // The 0 here only reaches a constructor when its mask bit is still set, in which case the
        // defaults constructor ignores it and uses PictureSource.RECOMMEND.value.
        var resourceType: Int? = 0
        var offset: BannerOffset? = null
        var mime: String? = null
        var size: Long? = null
        var filename: String? = null
        var color: String? = null
        var colorPicker: String? = null
        // Every bit still set marks a property absent from the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch stores the value and clears bit i for option index i; for example,
                // reading "url" (index 1) turns mask from -1 into -3, binary ...11111101.
                0b0000000000 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 0b0000000001.inv()
                }
                0b0000000001 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and 0b0000000010.inv()
                }
                0b0000000010 -> {
                    resourceGuid = stringAdapter.fromJson(reader)
                    mask = mask and 0b0000000100.inv()
                }
                // resourceType is a non-null Int, so an explicit JSON null throws here instead of
                // falling back to the default.
                0b0000000011 -> {
                    val unsafeResult = intAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "resourceType", "resourceType",
                            reader
                        )
                    resourceType = unsafeResult
                    mask = mask and 0b0000001000.inv()
                }
                0b0000000100 -> {
                    offset = offsetAdapter.fromJson(reader)
                    mask = mask and 0b0000010000.inv()
                }
                0b0000000101 -> {
                    mime = stringAdapter.fromJson(reader)
                    mask = mask and 0b0000100000.inv()
                }
                0b0000000110 -> {
                    size = longAdapter.fromJson(reader)
                    mask = mask and 0b0001000000.inv()
                }
                0b0000000111 -> {
                    filename = stringAdapter.fromJson(reader)
                    mask = mask and 0b0010000000.inv()
                }
                0b0000001000 -> {
                    color = stringAdapter.fromJson(reader)
                    mask = mask and 0b0100000000.inv()
                }
                0b0000001001 -> {
                    colorPicker = stringAdapter.fromJson(reader)
                    mask = mask and 0b1000000000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("RestrictedApi")
        if (mask == 0b1111111111.inv()) {
            return Banner(
                type,
                url,
                resourceGuid,
                resourceType as Int,
                offset,
                mime,
                size,
                filename,
                color,
                colorPicker
            )
        } else {
            // Kotlin's synthetic defaults constructor takes the ten properties plus an int mask
            // and a marker, and a set bit selects the declared default for that position. For
            // example, mask -3 (only url read) yields type null, resourceType RECOMMEND.value and
            // size 0L.
            @Suppress("RestrictedApi")
            val localConstructor: Constructor<Banner> = this.constructorRef ?:
            Banner::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, BannerOffset::class.java, String::class.java,
                Long::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                this@BannerJsonAdapter.constructorRef = this
            }
            // The trailing null fills the marker parameter; only the low ten bits of mask
            // correspond to properties.
            return localConstructor.newInstance(
                type,
                url,
                resourceGuid,
                resourceType,
                offset,
                mime,
                size,
                filename,
                color,
                colorPicker,
                mask,
                null
            )
        }
    }

    /**
     * A null Banner throws rather than being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Banner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, null ones included, in the same order as options, so the
        // output always carries all ten names.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("url")
        stringAdapter.toJson(writer, value_.url)

        writer.name("resourceGuid")
        stringAdapter.toJson(writer, value_.resourceGuid)

        writer.name("resourceType")
        intAdapter.toJson(writer, value_.resourceType)

        writer.name("offset")
        offsetAdapter.toJson(writer, value_.offset)

        writer.name("mime")
        stringAdapter.toJson(writer, value_.mime)

        writer.name("size")
        longAdapter.toJson(writer, value_.size)

        writer.name("filename")
        stringAdapter.toJson(writer, value_.filename)

        writer.name("color")
        stringAdapter.toJson(writer, value_.color)

        writer.name("colorPicker")
        stringAdapter.toJson(writer, value_.colorPicker)

        writer.endObject()
    }
}
