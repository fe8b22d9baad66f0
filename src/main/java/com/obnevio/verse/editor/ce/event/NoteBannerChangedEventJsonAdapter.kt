/*
 * Reads and writes NoteBannerChangedEvent as a JSON object with one optional "version" string.
 * fromJson records in a bitmask whether "version" appeared. When it did, the primary constructor
 * is called directly. Otherwise a constructor that also takes the mask is found by reflection,
 * cached in constructorRef on first use, and reused after that.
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
class NoteBannerChangedEventJsonAdapter(moshi: Moshi) : JsonAdapter<NoteBannerChangedEvent>() {
    /**
     * selectName returns 0 for "version" and -1 for any name not in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "version")

    @Volatile
    private var constructorRef: Constructor<NoteBannerChangedEvent>? = null

    override fun toString() = "GeneratedJsonAdapter(NoteBannerChangedEvent)"

    override fun fromJson(reader: JsonReader): NoteBannerChangedEvent {
        reader.beginObject()
        // All bits start set. Bit 0 is cleared once "version" is read, even when its value is JSON
        // null.
        var mask = -1
        var version: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // every field that has a default value was present
        if (mask == -2) {
            return NoteBannerChangedEvent(
                version = version,
            )
        }
        // let the synthetic constructor fill in defaults for absent fields
        val localConstructor: Constructor<NoteBannerChangedEvent> = this.constructorRef
            ?: NoteBannerChangedEvent::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter. Mask -1 has bit 0 set, which tells the
        // constructor to use the default for version.
        return localConstructor.newInstance(version, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: NoteBannerChangedEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
