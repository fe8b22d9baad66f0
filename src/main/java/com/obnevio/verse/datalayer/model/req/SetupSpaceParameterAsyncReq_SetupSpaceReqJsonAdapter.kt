/*
 * Converts SetupSpaceParameterAsyncReq.SetupSpaceReq to and from a JSON object with six keys.
 * spaceGuid and userId are required. client may be omitted but not null. yDocStr, favoriteYDocStr
 * and shareFromGuid may be omitted or null. fromJson uses the primary constructor only when all
 * four optional keys appear. Otherwise it passes a bit mask to a cached reflective constructor, so
 * omitted keys take their declared defaults. toJson writes all six keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

public class SetupSpaceParameterAsyncReq_SetupSpaceReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetupSpaceParameterAsyncReq.SetupSpaceReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "userId", "client",
            "yDocStr", "favoriteYDocStr", "shareFromGuid")
    /**
     * Also reads and writes client, which like spaceGuid must be a non-null string.
     */
    private val spaceGuidAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")
    private val userIdAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "userId")
    /**
     * Shared by the three nullable string fields; its results are stored without a null check, so
     * a JSON null is kept as null.
     */
    private val yDocStrAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "yDocStr")
    @Volatile
    private var constructorRef: Constructor<SetupSpaceParameterAsyncReq.SetupSpaceReq>? = null

    public override fun fromJson(reader: JsonReader): SetupSpaceParameterAsyncReq.SetupSpaceReq {
        var spaceGuid: String? = null
        var userId: Int? = null
        var client: String? = null
        var yDocStr: String? = null
        var favoriteYDocStr: String? = null
        var shareFromGuid: String? = null
        // While set, bits 2 to 5 mark client, yDocStr, favoriteYDocStr and shareFromGuid as
        // absent; bits 0 and 1 stay set because spaceGuid and userId are checked for presence
        // instead of defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    spaceGuid = spaceGuidAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("spaceGuid",
                            "spaceGuid", reader)
                }
                1 -> userId = userIdAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("userId",
                        "userId", reader)
                2 -> {
                    client = spaceGuidAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("client",
                            "client", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // An explicit null still clears the bit, so the constructor receives null
                    // rather than this argument's default.
                    yDocStr = yDocStrAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    favoriteYDocStr = yDocStrAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    shareFromGuid = yDocStrAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc3 is -1 with bits 2 to 5 (0x3c) cleared. Example: JSON holding only spaceGuid,
        // userId and client leaves 0xfffffffb, so the else path runs with bits 3, 4 and 5 set and
        // those three strings take their defaults.
        if (mask0 == 0xffffffc3.toInt()) {
            // The cast of client cannot fail here, because bit 2 is cleared only after the client
            // branch rejected null.
            return SetupSpaceParameterAsyncReq.SetupSpaceReq(
                spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
                userId = userId ?: throw JsonErrorHelper.missingProperty("userId", "userId", reader),
                client = client as String,
                yDocStr = yDocStr,
                favoriteYDocStr = favoriteYDocStr,
                shareFromGuid = shareFromGuid
            )
        } else {
            val localConstructor: Constructor<SetupSpaceParameterAsyncReq.SetupSpaceReq> =
                this.constructorRef ?: SetupSpaceParameterAsyncReq.SetupSpaceReq::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // spaceGuid and userId are checked here as well, since the mask says nothing about
            // them; the trailing null fills the marker parameter.
            return localConstructor.newInstance(spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid",
                    "spaceGuid", reader), userId ?: throw JsonErrorHelper.missingProperty("userId", "userId",
                    reader), client, yDocStr, favoriteYDocStr, shareFromGuid, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: SetupSpaceParameterAsyncReq.SetupSpaceReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value_.spaceGuid)
        writer.name("userId")
        userIdAdapter.toJson(writer, value_.userId)
        writer.name("client")
        spaceGuidAdapter.toJson(writer, value_.client)
        writer.name("yDocStr")
        yDocStrAdapter.toJson(writer, value_.yDocStr)
        writer.name("favoriteYDocStr")
        yDocStrAdapter.toJson(writer, value_.favoriteYDocStr)
        writer.name("shareFromGuid")
        yDocStrAdapter.toJson(writer, value_.shareFromGuid)
        writer.endObject()
    }

    public override fun toString(): String = buildString(62) {
            append("GeneratedJsonAdapter(")
            append("SetupSpaceParameterAsyncReq.SetupSpaceReq")
            append(')') }
}
