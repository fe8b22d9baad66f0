/*
 * Converts SetNoteMetaAsyncReq.Param to and from a JSON object with the keys spaceGuid and data,
 * passing each value to an adapter fetched from Moshi when the adapter is built. fromJson reads
 * both fields and uses a bitmask to note whether spaceGuid appeared. It then builds Param with its
 * regular constructor, or with a default-filling constructor found by reflection and cached on the
 * adapter when spaceGuid was absent. toJson writes both keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

class SetNoteMetaAsyncReq_ParamJsonAdapter (moshi: Moshi) : JsonAdapter<SetNoteMetaAsyncReq.Param>() {
    /**
     * selectName returns an index into this list, so 0 is spaceGuid and 1 is data in the when
     * below, and -1 means the name matched neither.
     */
    private val options = JsonReader.Options.of("spaceGuid", "data")
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "spaceGuid")

    private val dataAdapter: JsonAdapter<SetNoteMetaAsyncReq.Data> =
        moshi.adapter(SetNoteMetaAsyncReq.Data::class.java, emptySet(), "data")
    override fun fromJson(reader: JsonReader): SetNoteMetaAsyncReq.Param {
        var spaceGuid: String? = null
        var data: SetNoteMetaAsyncReq.Data? = null

        // A cleared bit marks a property that was present; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input are accepted.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    spaceGuid = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0. An explicit JSON null still counts as present and is passed on
                    // as null.
                    mask0 = mask0 and 0x0000_0001.inv()
                }

                // data is not tracked in the mask, because a null value throws here and an absent
                // key throws after the loop.
                1 -> data = dataAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("data_", "data", reader)
            }
        }
        reader.endObject()
        val result: SetNoteMetaAsyncReq.Param
        // This is equal only when spaceGuid was read (-1 and ~1 gives ~1), so no defaults are
        // needed and the plain constructor is used.
        if (mask0 == 0x0000_0001.inv()) {
            result = SetNoteMetaAsyncReq.Param(
                spaceGuid = spaceGuid,
                data = data ?: throw JsonErrorHelper.missingProperty("data_", "data", reader)
            )
        } else {
            // Kotlin's default-argument constructor takes the real parameters, then the mask, then
            // a marker; each set bit makes it use the declared default for that parameter.
            val localConstructor = cachedConstructor ?: SetNoteMetaAsyncReq.Param::class.java.getDeclaredConstructor(
                String::class.java,
                SetNoteMetaAsyncReq.Data::class.java,
    Int::class.javaPrimitiveType,
    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
    ).also {
                kotlin.run {
                    cachedConstructor = it
                }
            }
            val args = arrayOfNulls<Any>(4)
            args[0] = spaceGuid
            args[1] = data ?: throw JsonErrorHelper.missingProperty("data_", "data", reader)
            args[2] = mask0
            args[3] = null
            result = localConstructor.newInstance(*args)
        }
        return result
    }

    @Volatile

    private var cachedConstructor: Constructor<SetNoteMetaAsyncReq.Param>? = null
    override fun toJson(writer: JsonWriter, value: SetNoteMetaAsyncReq.Param?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        nullableStringAdapter.toJson(writer, value.spaceGuid)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }


    override fun toString(): String {
        return "GeneratedJsonAdapter(SetNoteMetaAsyncReq.Param)"

    }
}
