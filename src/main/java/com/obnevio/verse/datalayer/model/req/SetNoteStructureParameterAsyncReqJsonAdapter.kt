/*
 * Converts SetNoteStructureParameterAsyncReq to and from a JSON object with the keys param, name
 * and id, using adapters fetched from Moshi once at construction. fromJson walks the object into
 * local variables and uses a bitmask to track which properties with defaults (name and id) were
 * present. It calls the primary constructor when both were given, and the cached reflective
 * default-filling constructor otherwise. toJson writes the three keys in a fixed order and rejects
 * a null request.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

class SetNoteStructureParameterAsyncReqJsonAdapter (moshi: Moshi) : JsonAdapter<SetNoteStructureParameterAsyncReq>() {
    /**
     * In the when below, index 0 is param, 1 is name and 2 is id.
     */
    private val options = JsonReader.Options.of("param", "name", "id")
    private val paramAdapter: JsonAdapter<SetNoteStructureParameterAsyncReq.Param> =
        moshi.adapter(SetNoteStructureParameterAsyncReq.Param::class.java, emptySet(), "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val  idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    override fun fromJson(reader: JsonReader): SetNoteStructureParameterAsyncReq {
        var param: SetNoteStructureParameterAsyncReq.Param? = null
        var name: DataLayerCommandType? = null
        var id: String? = null

        // A cleared bit marks a property that was present; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // param has no default and so has no mask bit; a null value here and an absent
                    // key after the loop both throw.
                    param = paramAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("param_", "param", reader)
                }

                1 -> {
                    name = nameAdapter.fromJson(reader)
                    // An explicit null is an error, not a request for the default, because only an
                    // absent key falls back to the default.
                    if (name == null) {
                        throw JsonErrorHelper.unexpectedNull("name", "name", reader)
                    }
                    // Bit 1 marks name as present; bit 2 is cleared for id below.
                    mask0 = mask0 and 0x0000_0002.inv()
                }

                2 -> {
                    id = idAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and 0x0000_0004.inv()
                }
            }
        }
        reader.endObject()
        val result: SetNoteStructureParameterAsyncReq
        // ~6 means bits 1 and 2 were both cleared. For example, with only param and name given,
        // mask0 is -1 and ~2, which is ~2 and not ~6, so the reflective path runs and the id
        // default makes a new UUID.
        if (mask0 == 0x0000_0006.inv()) {
            // Reaching this branch means name and id were both assigned non-null values, so the
            // casts hold.
            result = SetNoteStructureParameterAsyncReq(
                param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name as DataLayerCommandType, id as String
            )
        } else {
            // The constructor is looked up once and stored in the volatile field. Concurrent first
            // calls may each look it up, and the last assignment is the one kept.
            val localConstructor = cachedConstructor ?: SetNoteStructureParameterAsyncReq::class.java.getDeclaredConstructor(
                SetNoteStructureParameterAsyncReq.Param::class.java,
                DataLayerCommandType::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
        JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
                kotlin.run {
                    cachedConstructor = it
                }
            }
            val args = arrayOfNulls<Any>(5)
            args[0] = param ?: throw JsonErrorHelper.missingProperty("param_", "param",
                reader)
            args[1] = name
            args[2] = id
            // Set bits tell the constructor to use the declared defaults, SET_NOTE_STRUCTURE for
            // name and a random UUID for id; the null entries passed for those slots are then
            // ignored.
            args[3] = mask0
            args[4] = null
            result = localConstructor.newInstance(*args)
        }
        return result
    }

    @Volatile
    private var cachedConstructor: Constructor<SetNoteStructureParameterAsyncReq>? = null
    override fun toJson(writer: JsonWriter, value: SetNoteStructureParameterAsyncReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        paramAdapter.toJson(writer, value.param)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.endObject()
    }


    override fun toString(): String {
        return "GeneratedJsonAdapter(SetNoteStructureParameterAsyncReq)"
    }
}
