/*
 * Converts GetFavoriteListParameterAsyncReq to and from a JSON object with the keys param, name
 * and id, passing each value to an adapter taken from the supplied Moshi instance. While reading,
 * it records in a bitmask which defaulted keys were present. If both name and id were present, it
 * calls the normal constructor. Otherwise it calls Kotlin's default-arguments constructor by
 * reflection and passes the mask, so that absent values take their defaults. Writing always emits
 * all three keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

internal class GetFavoriteListParameterAsyncReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetFavoriteListParameterAsyncReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")
    private val paramAdapter: JsonAdapter<GetFavoriteListParameterAsyncReq.Param> = moshi.adapter(
        GetFavoriteListParameterAsyncReq.Param::class.java,
        emptySet(), "param"
    )
    private val nameAdapter: JsonAdapter<DataLayerCommandType> = moshi.adapter(
        DataLayerCommandType::class.java,
        emptySet(), "name"
    )
    private val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )

    @Volatile
    private var cachedConstructor: Constructor<GetFavoriteListParameterAsyncReq>? = null

    override fun fromJson(reader: JsonReader): GetFavoriteListParameterAsyncReq {
        var param: GetFavoriteListParameterAsyncReq.Param? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // Cleared bits mark the defaulted parameters that were present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // param has no default, so it clears no mask bit. An explicit JSON null fails
                    // here at once, while a missing param key fails only after the object ends,
                    // through missingProperty.
                    param = paramAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "param_", "param",
                        reader
                    )
                }
                1 -> {
                    name = nameAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "name", "name",
                        reader
                    )
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    id = idAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "id", "id",
                        reader
                    )
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Keys other than param, name and id are skipped together with their whole
                    // value, so extra fields do not break reading.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 0x2 and 0x4 cleared, which means both name and id were read
        // as non-null, so the casts below cannot fail. For example, JSON with only param and name
        // leaves mask0 at 0xfffffffd and takes the reflective branch.
        if (mask0 == 0xfffffff9.toInt()) {
            return GetFavoriteListParameterAsyncReq(
                param = param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name =  name as DataLayerCommandType,
                id =  id as String)
        } else {
            // In the default-arguments constructor a set bit means "use the default". With id
            // absent, bit 0x4 stays set, so id becomes a new random UUID and the null passed for
            // it is ignored. The final null fills the marker parameter.
            val localConstructor = this.cachedConstructor ?: GetFavoriteListParameterAsyncReq::class.java.getDeclaredConstructor(
                GetFavoriteListParameterAsyncReq.Param::class.java, DataLayerCommandType::class.java, String::class.java,
                Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            return localConstructor.newInstance(
                param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name,
                id,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: GetFavoriteListParameterAsyncReq?) {
        // A null value is rejected rather than written as JSON null; a caller that needs null
        // support wraps this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        // A nested Param is written as its own object by paramAdapter, which is the Param adapter
        // in the next file.
        paramAdapter.toJson(writer, value.param)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetFavoriteListParameterAsyncReq)"
}
