/*
 * Moshi adapter that converts a JSON object to a CoverThumbnail and back. fromJson matches the two
 * known keys, skips any others and records in a bit mask which keys it saw. When both keys were
 * seen it calls the constructor directly. Otherwise it calls the Kotlin default-arguments
 * constructor through reflection, so missing fields take their declared defaults. toJson always
 * writes both keys.
 */
package com.obnevio.verse.cover

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

@StabilityInferred(parameters = 0)
class CoverThumbnailJsonAdapter(moshi : Moshi) : JsonAdapter<CoverThumbnail>() {

    private val options : JsonReader.Options = JsonReader.Options.of("type", "banner")

    private val stringAdapter : JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "type")

    private val nullableBannerAdapter : JsonAdapter<Banner?> = moshi.adapter(
        Banner::class.java, emptySet<Annotation>(), "banner"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(CoverThumbnail)"
    }

    override fun fromJson(reader : JsonReader): CoverThumbnail {
        reader.beginObject()

        var type : String? = null
        var banner : Banner? = null
        // Bit 0 stands for type and bit 1 for banner; a bit that is still set means that key was
        // absent.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = ((mask0) and (1.inv()))
                }
                1 -> {
                    banner = nullableBannerAdapter.fromJson(reader)
                    mask0 = ((mask0) and (2.inv()))
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with both low bits cleared, meaning both keys were seen. If only type
        // was seen, the mask is -2, and the reflective path gives banner its default of null.
        return if (mask0 == 0xFFFFFFFC.toInt()) {
            CoverThumbnail(
                type = type,
                banner = banner
            )
        } else {
            val localConstructor = this.constructorRef ?:
                    CoverThumbnail::class.java.getDeclaredConstructor(String::class.java, Banner::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also{ this.constructorRef = it }

            localConstructor.newInstance(
                type,
                banner,
                mask0,
                null
            )
        }
    }

    /**
     * Holds the constructor after the first reflective lookup. Volatile makes it visible across
     * threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef : Constructor<CoverThumbnail>? = null

    override fun toJson(writer: JsonWriter, value_: CoverThumbnail?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("banner")
        nullableBannerAdapter.toJson(writer, value_.banner)
        writer.endObject()
    }
}
