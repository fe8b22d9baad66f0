/*
 * Converts GetEnabledNotesParameterAsyncReq to and from a JSON object with the keys param, name
 * and id. The nested payload goes to the Moshi adapter for EnabledNotesReq and the name to the one
 * for DataLayerCommandType. fromJson accepts the keys in any order, rejects explicit nulls, and
 * records in a mask whether name and id were given. If both were given it calls the constructor
 * directly; otherwise a cached reflective constructor supplies their defaults, ENABLED_NOTES and a
 * new random UUID. A missing param always fails.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.io.IOException
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GetEnabledNotesParameterAsyncReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetEnabledNotesParameterAsyncReq>() {
    /**
     * selectName returns the index of the matched key in this list, and the when branches below
     * use that index.
     */
    private val options: Options = Options.of("param", "name", "id")
    private val paramAdapter = moshi.adapter<GetEnabledNotesParameterAsyncReq.EnabledNotesReq>(
        GetEnabledNotesParameterAsyncReq.EnabledNotesReq::class.java,
        emptySet(),
        "param"
    )
    private val nameAdapter = moshi.adapter<DataLayerCommandType>(
        DataLayerCommandType::class.java,
        emptySet(),
        "name"
    )
    private val idAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Filled on the first use of the defaults path and reused afterwards; Volatile publishes it
     * across threads, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GetEnabledNotesParameterAsyncReq>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(${GetEnabledNotesParameterAsyncReq::class.java.simpleName})"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): GetEnabledNotesParameterAsyncReq {
        var param: GetEnabledNotesParameterAsyncReq.EnabledNotesReq? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        reader.beginObject()
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // param has no default, so it clears no mask bit; if the key is absent, param
                    // is still null after the loop and that throws missingProperty.
                    param = paramAdapter.fromJson(reader)
                        ?: throw unexpectedNull("param_", "param", reader)
                }
                1 -> {
                    name = nameAdapter.fromJson(reader)
                    // name and id reject a JSON null even though they have defaults; only an
                    // absent key falls back to the default value.
                    if (name == null) {
                        throw unexpectedNull("name", "name", reader)
                    }
                    mask =
                        mask and 0xfffffffd.toInt()
                }
                2 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                    mask =
                        mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()

        // -0b0111 is -7, meaning bits 1 (name) and 2 (id) are cleared, which holds only when both
        // keys were read. The casts below cannot fail in that case, because each branch has
        // already rejected null.
        return if (mask == -0b0111) {
            GetEnabledNotesParameterAsyncReq(
                param = param ?: throw missingProperty("param_", "param", reader),
                name = name as DataLayerCommandType,
                id = id as String
            )
        } else {
            // Example: JSON holding only param leaves the mask at -1, so this constructor receives
            // null for name and id with bits 1 and 2 set, and fills in ENABLED_NOTES and a random
            // UUID.
            val constructor = constructorRef
                ?: GetEnabledNotesParameterAsyncReq::class.java.getDeclaredConstructor(
                    GetEnabledNotesParameterAsyncReq.EnabledNotesReq::class.java,
                    DataLayerCommandType::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it }
            constructor.newInstance(
                param ?: throw missingProperty("param_", "param", reader),
                name,
                id,
                mask,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value: GetEnabledNotesParameterAsyncReq?
    ) {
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

}
