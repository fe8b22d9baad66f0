/*
 * Converts DisableNoteParameterAsyncReq to and from a JSON object with the keys "param", "name"
 * and "id" using Moshi. fromJson reads each key through an adapter that Moshi supplies once, when
 * the adapter is built, and keeps a bitmask of whether "name" and "id" appeared. If both appeared,
 * the primary constructor is called directly. Otherwise a reflected constructor that also takes
 * the mask is looked up once, cached in a shared field and used. toJson writes all three keys in
 * that same order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class DisableNoteParameterAsyncReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DisableNoteParameterAsyncReq>() {

    @Volatile
    private var constructorRef: Constructor<DisableNoteParameterAsyncReq>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<DisableNoteParameterAsyncReq.Param> =
        moshi.adapter(
            DisableNoteParameterAsyncReq.Param::class.java,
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
        "GeneratedJsonAdapter(DisableNoteParameterAsyncReq)"

    override fun fromJson(reader: JsonReader): DisableNoteParameterAsyncReq? {

        var param: DisableNoteParameterAsyncReq.Param? = null
        var nameVar: DataLayerCommandType? = null
        var id: String? = null

        reader.beginObject()
        // Each cleared bit marks a defaulted property that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            // The position of a key in options (0, 1, 2) is the branch taken here, so reordering
            // options means reordering these branches. An unknown key gives -1, and its name and
            // value are skipped. A repeated key overwrites the earlier value, and clearing the
            // same bit twice changes nothing.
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
        // mask starts at -1, with every bit set. Reading "name" clears bit 1, giving -3, and
        // reading "id" then clears bit 2, giving -7. Only -7 proves both were read non-null, which
        // is why the casts below cannot fail.
        return if (mask == -7) {
            DisableNoteParameterAsyncReq(
                param = param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name = nameVar as DataLayerCommandType,
                id = id as String
            )
        } else {
            // The extra Int and marker-type parameters match the constructor that Kotlin adds for
            // default arguments. A set bit in the mask asks for that parameter's default, and the
            // marker argument is passed as null. "param" is null-checked in both branches, so
            // leaving it out always throws missingProperty.
            val localConstructor: Constructor<DisableNoteParameterAsyncReq> =
                this.constructorRef ?: DisableNoteParameterAsyncReq::class.java.getDeclaredConstructor(
                    DisableNoteParameterAsyncReq.Param::class.java, DataLayerCommandType::class.java,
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

    override fun toJson(writer: JsonWriter, value: DisableNoteParameterAsyncReq?) {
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
