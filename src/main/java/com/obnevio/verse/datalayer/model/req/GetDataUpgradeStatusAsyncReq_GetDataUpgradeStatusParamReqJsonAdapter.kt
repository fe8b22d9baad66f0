/*
 * Reads and writes the param object of GetDataUpgradeStatusAsyncReq as JSON with the keys
 * "spaceGuid", "guid" and "shareFromGuid". spaceGuid and guid must be present and non-null, while
 * shareFromGuid may be null or missing. The mask tracks only whether the shareFromGuid key
 * appeared. A complete object goes to the normal constructor, and one without shareFromGuid goes
 * through the reflective default-arguments constructor. toJson writes all three keys in a fixed
 * order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class GetDataUpgradeStatusAsyncReq_GetDataUpgradeStatusParamReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "guid", "shareFromGuid")

    /**
     * spaceGuid and guid share this adapter. It returns null for a JSON null, and the branches
     * below turn that into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    /**
     * With this adapter, shareFromGuid can hold a JSON null without raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "shareFromGuid")

    @Volatile
    private var constructorRef: Constructor<GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq>? = null

    override fun fromJson(reader: JsonReader): GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq {
        // Only bit 2 is ever cleared here, and that happens when the shareFromGuid key is read.
        var mask0 = -1

        var spaceGuid: String? = null
        var guid: String? = null
        var shareFromGuid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> spaceGuid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("spaceGuid", "spaceGuid", reader)
                1 -> guid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("guid", "guid", reader)
                2 -> {
                    // The bit is cleared even when the value read is null. An explicit null is
                    // therefore passed to the constructor as null, while a missing key leaves the
                    // default in place.
                    shareFromGuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFB is -1 with only bit 2 cleared, meaning the shareFromGuid key was present.
        return if (mask0 == 0xFFFFFFFB.toInt()) {
            GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq(
                spaceGuid = spaceGuid ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
                guid = guid ?: throw missingProperty("guid", "guid", reader),
                shareFromGuid = shareFromGuid
            )
        } else {
            // The parameter types are three Strings, the Int mask and the marker type. If the
            // class's parameters change, this list must change with them, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq> =
                constructorRef ?: GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // spaceGuid and guid are checked before the reflective call. A missing required key
            // therefore throws a JsonDataException that names the field, rather than failing
            // inside the constructor.
            localConstructor.newInstance(
                spaceGuid ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
                guid ?: throw missingProperty("guid", "guid", reader),
                shareFromGuid,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }


        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value.spaceGuid)
        writer.name("guid")
        stringAdapter.toJson(writer, value.guid)
        writer.name("shareFromGuid")
        nullableStringAdapter.toJson(writer, value.shareFromGuid)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq)"
}
