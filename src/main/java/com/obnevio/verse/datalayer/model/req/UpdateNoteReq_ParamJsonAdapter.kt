/*
 * Converts UpdateNoteReq.Param to and from JSON with the keys spaceGuid, data and shareFromGuid,
 * passing the nested data object to the adapter Moshi supplies for UpdateNoteReq.Data. spaceGuid
 * and data are required. shareFromGuid is nullable and defaults to null, so fromJson records in a
 * bit mask whether it appeared. That record decides between the direct constructor and a cached
 * reflective constructor that applies the default.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

class UpdateNoteReq_ParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateNoteReq.Param>() {

    /**
     * Key order fixes the indexes selectName returns: 0 for spaceGuid, 1 for data, 2 for
     * shareFromGuid.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "data", "shareFromGuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "spaceGuid"
    )

    private val dataAdapter: JsonAdapter<UpdateNoteReq.Data> = moshi.adapter(
        UpdateNoteReq.Data::class.java, emptySet(), "data"
    )

    /**
     * Typed String? so that a JSON null for shareFromGuid is kept, while the non-null
     * stringAdapter field rejects it for spaceGuid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "shareFromGuid"
    )

    override fun toString(): String = "GeneratedJsonAdapter(UpdateNoteReq.Param)"

    override fun fromJson(reader: JsonReader): UpdateNoteReq.Param {
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var constructorMask = -1
        var spaceGuid: String? = null
        var data_: UpdateNoteReq.Data? = null
        var shareFromGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here; a missing spaceGuid fails only after the whole
                    // object is read.
                    spaceGuid =
                        stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
                }

                1 -> {
                    data_ = dataAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("data_", "data", reader)
                }

                2 -> {
                    // An explicit JSON null still counts as present, so the bit is cleared and the
                    // null is passed on as read.
                    shareFromGuid = nullableStringAdapter.fromJson(reader)
                    constructorMask = constructorMask and 4.inv()
                }

                -1 -> {
                    // selectName leaves an unknown name unconsumed, so the name and its value are
                    // both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffb is -1 with only bit 2 cleared, which means shareFromGuid appeared (null or
        // not), so the ordinary constructor takes it as read.
        if (constructorMask == 0xfffffffb.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return UpdateNoteReq.Param(
                spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
                data = data_ ?: throw JsonErrorHelper.missingProperty("data_", "data", reader),
                shareFromGuid = shareFromGuid
            )
        } else {
            // Example: {"spaceGuid":"s","data":{...}} leaves the mask at -1, and the still-set bit
            // 2 makes the synthetic constructor apply the null default for shareFromGuid. The
            // lookup runs once and is then cached in constructorRef.
            val constructor: Constructor<UpdateNoteReq.Param> =
                this.constructorRef ?: UpdateNoteReq.Param::class.java.getDeclaredConstructor(
                    String::class.java,
                    UpdateNoteReq.Data::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return constructor.newInstance(
                spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
                data_ ?: throw JsonErrorHelper.missingProperty("data_", "data", reader),
                shareFromGuid,
                constructorMask,
                null
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<UpdateNoteReq.Param>? = null

    override fun toJson(writer: JsonWriter, value_: UpdateNoteReq.Param?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        this.stringAdapter.toJson(writer, value_.spaceGuid)
        writer.name("data")
        this.dataAdapter.toJson(writer, value_.data)
        writer.name("shareFromGuid")
        // The key is always named, but when the value is null, Moshi's writer omits the name
        // unless serializeNulls is enabled.
        this.nullableStringAdapter.toJson(writer, value_.shareFromGuid)
        writer.endObject()
    }

}
