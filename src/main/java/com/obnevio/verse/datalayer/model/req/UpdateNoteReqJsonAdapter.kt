/*
 * Converts UpdateNoteReq to and from a JSON object with the keys param, name and id, using one
 * Moshi adapter per field obtained when the adapter is built. fromJson accepts the keys in any
 * order and records in a bit mask which defaulted fields it read. If both name and id were read,
 * it calls the plain constructor. Otherwise it calls a cached reflective constructor that fills in
 * the defaults. toJson always writes all three keys.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

class UpdateNoteReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateNoteReq>() {

    /**
     * Key order fixes the indexes selectName returns: 0 for param, 1 for name, 2 for id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<UpdateNoteReq.Param> = moshi.adapter(
        UpdateNoteReq.Param::class.java, emptySet(), "param"
    )

    private val nameAdapter: JsonAdapter<DataLayerCommandType> = moshi.adapter(
        DataLayerCommandType::class.java, emptySet(), "name"
    )

    private val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    override fun toString(): String = "GeneratedJsonAdapter(UpdateNoteReq)"

    override fun fromJson(reader: JsonReader): UpdateNoteReq {
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var constructorMask = -1
        // Null here means the key has not been seen yet; a key repeated in the JSON overwrites the
        // earlier value.
        var param: UpdateNoteReq.Param? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // param has no default, so it clears no mask bit; a JSON null fails here,
                    // while a missing key fails after the loop.
                    param = paramAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("param_", "param", reader)
                }

                1 -> {
                    name = nameAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("name", "name", reader)
                    // Clearing bit 1 (value 2) makes the constructor take the parsed name instead
                    // of defaulting to UPDATE_NOTE.
                    constructorMask = constructorMask and 2.inv()
                }

                2 -> {
                    id = idAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                    constructorMask = constructorMask and 4.inv()
                }

                -1 -> {
                    // selectName leaves an unknown name unconsumed, so both the name and its whole
                    // value, however nested, must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1 and 2 cleared is ~6, which is 0xfffffff9, so both name and id were read
        // and the non-null assertions below hold.
        if (constructorMask == 0xfffffff9.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return UpdateNoteReq(
                param = param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name = name!!,
                id = id!!
            )
        } else {
            // Example: JSON with param and name but no id leaves the mask at 0xfffffffd; the
            // still-set bit 2 makes the synthetic constructor generate a random UUID for id, and
            // the trailing null fills its marker parameter.
            val constructor: Constructor<UpdateNoteReq> =
                this.constructorRef ?: UpdateNoteReq::class.java.getDeclaredConstructor(
                    UpdateNoteReq.Param::class.java,
                    DataLayerCommandType::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return constructor.newInstance(
                param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name,
                id,
                constructorMask,
                null
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<UpdateNoteReq>? = null

    /**
     * Both name and id are non-null on any instance, so every output carries all three keys in the
     * order fromJson's options list them.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateNoteReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        this.paramAdapter.toJson(writer, value_.param)
        writer.name("name")
        this.nameAdapter.toJson(writer, value_.name)
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
