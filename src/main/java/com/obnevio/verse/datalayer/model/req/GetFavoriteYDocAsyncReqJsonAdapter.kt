/*
 * Converts GetFavoriteYDocAsyncReq to and from a JSON object with the keys param, name and id,
 * passing each value to an adapter from the supplied Moshi instance. While reading, it clears bit
 * 0x2 when name appears and bit 0x4 when id appears. If both are seen, it uses the plain
 * constructor. Otherwise it uses Kotlin's default-arguments constructor through reflection, so
 * that missing values fall back to GET_FAVORITE_YDOC or to a new random UUID. Writing always emits
 * param, name and id in that order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

internal class GetFavoriteYDocAsyncReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetFavoriteYDocAsyncReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")
    private val paramAdapter: JsonAdapter<GetFavoriteYDocAsyncReq.Param> = moshi.adapter(
        GetFavoriteYDocAsyncReq.Param::class.java,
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
    private var cachedConstructor: Constructor<GetFavoriteYDocAsyncReq>? = null

    override fun fromJson(reader: JsonReader): GetFavoriteYDocAsyncReq {
        var param: GetFavoriteYDocAsyncReq.Param? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // Cleared bits mark the defaulted parameters that were present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // param is required and has no mask bit. A JSON null fails here, and an absent
                    // key fails after endObject through missingProperty.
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
                    // Any other key is skipped together with its value, so extra fields in the
                    // JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This test passes only when both bits 0x2 and 0x4 were cleared, so name and id are known
        // to be non-null. For example, JSON with param and id but no name leaves mask0 at
        // 0xfffffffb and goes to the reflective branch.
        if (mask0 == 0xfffffff9.toInt()) {
            return GetFavoriteYDocAsyncReq(
                param = param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name =  name as DataLayerCommandType,
                id =  id as String)
        } else {
            // The constructor is looked up by the full synthetic signature: the three properties,
            // an int mask and the marker type. Changing the class's parameters changes this
            // signature as well.
            val localConstructor = this.cachedConstructor ?: GetFavoriteYDocAsyncReq::class.java.getDeclaredConstructor(
                GetFavoriteYDocAsyncReq.Param::class.java, DataLayerCommandType::class.java, String::class.java,
                Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            // For each bit still set in mask0, the constructor ignores the null passed in and
            // applies the default. The last argument is the marker, passed as null.
            return localConstructor.newInstance(
                param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name,
                id,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: GetFavoriteYDocAsyncReq?) {
        // A null value is refused instead of being written as JSON null; nullSafe() is the wrapper
        // for nullable use.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        // param is written as a nested object by the Param adapter, and its keys are spaceGuid and
        // userId.
        paramAdapter.toJson(writer, value.param)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetFavoriteYDocAsyncReq)"
}
