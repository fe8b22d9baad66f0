/*
 * Converts SaveAsNoteAsyncRsp.Content to and from JSON with required guid and spaceGuid and an
 * optional shareFromGuid. While reading, mask0 records whether shareFromGuid was present. If it
 * was, the primary constructor is called directly; otherwise the Kotlin synthetic defaults
 * constructor is invoked by reflection so the declared default applies. That reflective
 * constructor is looked up on first need and cached in constructorRef.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class SaveAsNoteAsyncRsp_ContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SaveAsNoteAsyncRsp.Content>() {
    private val options: JsonReader.Options = JsonReader.Options.of("guid", "spaceGuid",
            "shareFromGuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "guid")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "shareFromGuid")

    /**
     * Volatile, so a constructor stored by one thread is visible to other threads; two threads
     * reading at the same time may each do the lookup and store it.
     */
    @Volatile
    private var constructorRef: Constructor<SaveAsNoteAsyncRsp.Content>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SaveAsNoteAsyncRsp.Content)"

    override fun fromJson(reader: JsonReader): SaveAsNoteAsyncRsp.Content {
        var guid: String? = null
        var spaceGuid: String? = null
        var shareFromGuid: String? = null
        // Starts with every bit set. Bit 2 stands for shareFromGuid, the third constructor
        // parameter, and a set bit tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> 
                    guid = stringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("guid", "guid",
                              reader)

                1 -> 
                    spaceGuid = stringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid",
                              reader)

                2 -> {
                    shareFromGuid = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2 even when the JSON value is null, so an explicit null counts as
                    // present: -1 and 0x4.inv() gives 0xfffffffb, which is -5.
                    mask0 = mask0 and 0x4.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 2 is ever cleared, so this holds exactly when the shareFromGuid key appeared.
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SaveAsNoteAsyncRsp.Content(
                guid = guid ?: throw JsonErrorHelper.missingProperty("guid", "guid",
                    reader),
                spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid",
                    reader),
                shareFromGuid = shareFromGuid
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<SaveAsNoteAsyncRsp.Content>? = this.constructorRef
            if (localConstructor == null) {
                // The parameters are the three String fields, the int mask and Kotlin's
                // DefaultConstructorMarker, matching the synthetic constructor's signature; any
                // change to Content's fields changes that signature.
                localConstructor =
                        SaveAsNoteAsyncRsp.Content::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Here shareFromGuid is null and mask0 is still -1, so bit 2 is set and the
            // constructor substitutes the default; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
                spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
                shareFromGuid,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SaveAsNoteAsyncRsp.Content?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("guid")
        stringAdapter.toJson(writer, value.guid)
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value.spaceGuid)
        writer.name("shareFromGuid")
        nullableStringAdapter.toJson(writer, value.shareFromGuid)
        writer.endObject()
    }
}
