/*
 * Converts an AddHardLinkInNoteAsyncReq to and from a JSON object with the keys param, name and
 * id, passing each value to an adapter obtained from the Moshi instance at construction. fromJson
 * reads keys in any order, skips unknown ones, and records in a bitmask which of name and id it
 * saw. It then calls the primary constructor when both were present, or otherwise a cached
 * reflective constructor that fills in defaults for the missing ones. toJson writes the three keys
 * in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class AddHardLinkInNoteAsyncReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddHardLinkInNoteAsyncReq>() {
    /**
     * Key order fixes the indexes that selectName returns: 0 is param, 1 is name and 2 is id, and
     * an unlisted key yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<AddHardLinkInNoteAsyncReq.Param> =
        moshi.adapter(
            AddHardLinkInNoteAsyncReq.Param::class.java,
            emptySet(),
            "param"
        )

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(
            DataLayerCommandType::class.java,
            emptySet(),
            "name"
        )

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Looked up on the first reflective read and reused after that; concurrent first reads may
     * each perform the lookup, and the last store wins.
     */
    @Volatile
    private var constructorRef:
            Constructor<AddHardLinkInNoteAsyncReq>? = null

    override fun fromJson(reader: JsonReader): AddHardLinkInNoteAsyncReq {
        // A set bit means the matching argument still needs its default: bit 1 is name and bit 2
        // is id. A bit is cleared only after a non-null value was read, and a repeated key
        // overwrites the value and clears the same bit again.
        var mask = -1

        var param: AddHardLinkInNoteAsyncReq.Param? = null
        var name: DataLayerCommandType? = null
        var id: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // param has no mask bit because it is required, so an explicit JSON null fails
                    // here and an absent key fails after the object ends.
                    param = paramAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "param_",
                            "param",
                            reader
                        )
                }

                1 -> {
                    name = nameAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "name",
                            "name",
                            reader
                        )
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    id = idAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "id",
                            "id",
                            reader
                        )
                    mask = mask and 0x00000004.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared, so this holds only when both name and id
        // were read, which lets the casts succeed. Example: an object with only param leaves mask
        // at -1 and takes the reflective branch.
        if (mask == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AddHardLinkInNoteAsyncReq(
                param = param
                    ?: throw JsonErrorHelper.missingProperty(
                        "param_",
                        "param",
                        reader
                    ),
                name = name as DataLayerCommandType,
                id = id as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which uses a bitmask to determine which defaults to use
            val localConstructor = this.constructorRef
                ?: AddHardLinkInNoteAsyncReq::class.java.getDeclaredConstructor(
                    AddHardLinkInNoteAsyncReq.Param::class.java,
                    DataLayerCommandType::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments are the three properties, then the mask, then null for the marker
            // slot. Any bit still set makes the constructor use the default for name or id, so the
            // null passed for a missing one is ignored.
            return localConstructor.newInstance(
                param
                    ?: throw JsonErrorHelper.missingProperty(
                        "param_",
                        "param",
                        reader
                    ),
                name,
                id,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddHardLinkInNoteAsyncReq?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // Every key is written on each call, in the same order as the options list.
        writer.beginObject()
        writer.name("param")
        paramAdapter.toJson(writer, value_.param)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AddHardLinkInNoteAsyncReq)"
    }
}
