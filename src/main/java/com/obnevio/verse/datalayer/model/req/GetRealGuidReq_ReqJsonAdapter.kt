/*
 * Reads and writes GetRealGuidReq.Req as a JSON object with keys spaceGuid, guid and
 * shareFromGuid. spaceGuid must be present and non-null, while the two optional keys may be absent
 * or null, and one nullable string adapter serves both. fromJson marks in mask0 which optional
 * keys it saw. It builds the result directly when both appeared, and otherwise through a cached
 * reflective constructor that applies the declared null defaults.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
internal class GetRealGuidReq_ReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetRealGuidReq.Req>() {
    @Volatile
    private var constructorRef: Constructor<GetRealGuidReq.Req>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "guid", "shareFromGuid")

    private val spaceGuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    /**
     * Shared by guid and shareFromGuid for reading and writing, since both are nullable strings.
     */
    private val guidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,  emptySet(), "guid")

    override fun fromJson(reader: JsonReader): GetRealGuidReq.Req {
        var spaceGuid: String? = null
        var guid: String? = null
        var shareFromGuid: String?  = null
        // Bit 1 tracks guid and bit 2 tracks shareFromGuid. Each bit is cleared when its key is
        // read, even if the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Unlike the optional keys, an explicit null for spaceGuid throws.
                    spaceGuid = this.spaceGuidAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
                }
                1 -> {
                    guid = this.guidAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    shareFromGuid = this.guidAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only spaceGuid keeps mask0 at -1, so both optional bits stay set and
        // the defaults constructor sets guid and shareFromGuid to null. The result equals one
        // built here from explicit nulls.
        return if (mask0 == 0xfffffff9.toInt()) {
            @Suppress("UNCHECKED_CAST")
            GetRealGuidReq.Req(
                spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
                guid = guid,
                shareFromGuid = shareFromGuid
            )
        }
        else {
            val localConstructorRef = this.constructorRef
                ?: GetRealGuidReq.Req::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructorRef.newInstance(spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader), guid, shareFromGuid, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GetRealGuidReq.Req?)  {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        this.spaceGuidAdapter.toJson(writer, value_.spaceGuid)
        writer.name("guid")
        this.guidAdapter.toJson(writer, value_.guid)
        writer.name("shareFromGuid")
        this.guidAdapter.toJson(writer, value_.shareFromGuid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetRealGuidReq.Req)"
}
