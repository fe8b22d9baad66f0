/*
 * Converts EnableNoteParameterAsyncReq to and from a JSON object with the keys "param", "name" and
 * "id" through Moshi. fromJson delegates each value to an adapter that Moshi supplies at
 * construction. It records in a bitmask which of the two defaulted properties, name and id, were
 * present. When both are present the primary constructor is called; otherwise a cached reflected
 * constructor lets the class fill in its own defaults. toJson writes all three keys in that order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class EnableNoteParameterAsyncReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EnableNoteParameterAsyncReq>() {

    @Volatile
    private var constructorRef: Constructor<EnableNoteParameterAsyncReq>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<EnableNoteParameterAsyncReq.Param> =
        moshi.adapter(
            EnableNoteParameterAsyncReq.Param::class.java,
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
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id"
        )

    override fun toString(): String =
        "GeneratedJsonAdapter(EnableNoteParameterAsyncReq)"

    override fun fromJson(reader: JsonReader): EnableNoteParameterAsyncReq? {

        var param: EnableNoteParameterAsyncReq.Param? = null
        var nameVar: DataLayerCommandType? = null
        var id: String? = null

        reader.beginObject()
        // Each cleared bit marks a defaulted property that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            // The branch index is the key's position in options. An unknown key (-1) is skipped
            // with its value, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> param = paramAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("param_", "param", reader)
                1 -> {
                    nameVar = nameAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("name", "name", reader)

                    mask = mask and 2.inv()
                }
                2 -> {
                    id = idAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                    mask = mask and 4.inv()
                }
            }
        }

        reader.endObject()
        // For example, mask starts at -1; "name" clears bit 1, giving -3, and "id" clears bit 2,
        // giving -7. If "id" is absent, mask stays -3 and the constructor below runs, so id
        // becomes a fresh random UUID and name keeps the value read. With neither key, both
        // defaults apply.
        return if (mask == -7) {
            EnableNoteParameterAsyncReq(
                param = param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name = nameVar as DataLayerCommandType,
                id = id as String
            )
        } else {
            // The parameter list mirrors Kotlin's defaults constructor: the three properties, the
            // Int mask, then Moshi's marker type, passed null. Each set bit picks a default.
            // "param" has no default and is null-checked first, so a missing "param" throws
            // missingProperty.
            val localConstructor: Constructor<EnableNoteParameterAsyncReq> =
                this.constructorRef ?: EnableNoteParameterAsyncReq::class.java.getDeclaredConstructor(
                    EnableNoteParameterAsyncReq.Param::class.java, DataLayerCommandType::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            localConstructor.newInstance(
                param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                nameVar,
                id,
                mask,
                null
            )
        }
    }

    /**
     * A null value is refused rather than written, so a caller that needs to write null must wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: EnableNoteParameterAsyncReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("param")
        this.paramAdapter.toJson(writer, value.param)

        writer.name("name")
        nameAdapter.toJson(writer, value.name)

        writer.name("id")
        this.idAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
