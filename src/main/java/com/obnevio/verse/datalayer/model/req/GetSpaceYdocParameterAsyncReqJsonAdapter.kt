/*
 * Maps GetSpaceYdocParameterAsyncReq to and from a JSON object keyed param, name and id, with the
 * param value handled by the SpaceYdocReq adapter fetched from Moshi. While reading, mask0 records
 * which of the two defaulted fields, name and id, were supplied. After the object ends, a full set
 * goes to the ordinary constructor, and anything less goes through a defaults constructor located
 * by reflection and kept in constructorRef. Writing emits every key in the same fixed order.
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
internal class GetSpaceYdocParameterAsyncReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetSpaceYdocParameterAsyncReq>() {
    @Volatile
    private var constructorRef: Constructor<GetSpaceYdocParameterAsyncReq>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val spaceYdocReqAdapter: JsonAdapter<GetSpaceYdocParameterAsyncReq.SpaceYdocReq> = moshi.adapter(GetSpaceYdocParameterAsyncReq.SpaceYdocReq::class.java,  emptySet(), "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> = moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): GetSpaceYdocParameterAsyncReq {
        var param_: GetSpaceYdocParameterAsyncReq.SpaceYdocReq? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // The value -1 sets every bit, and only bits 1 (name) and 2 (id) are ever cleared; param
        // has no default, so bit 0 is left alone.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A missing param is reported after the loop, while a null one fails right
                    // here.
                    param_ = this.spaceYdocReqAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("param_", "param", reader)
                }
                1 -> {
                    name = this.nameAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    id = this.idAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Example: a payload with param and id but no name clears only bit 2, giving 0xfffffffb.
        // That is not 0xfffffff9, so name falls back to SPACE_YDOC via the defaults constructor.
        return if (mask0 == 0xfffffff9.toInt()) {
            @Suppress("UNCHECKED_CAST")
            GetSpaceYdocParameterAsyncReq(
                param = param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name = name!!,
                id = id!!
            )
        }
        else {
            val localConstructorRef = this.constructorRef
                ?: GetSpaceYdocParameterAsyncReq::class.java.getDeclaredConstructor(GetSpaceYdocParameterAsyncReq.SpaceYdocReq::class.java, DataLayerCommandType::class.java, String::class.java, Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, and mask0 tells which of name and id
            // to replace with defaults, so their null locals are ignored there.
            localConstructorRef.newInstance(
                param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader), name, id, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GetSpaceYdocParameterAsyncReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        this.spaceYdocReqAdapter.toJson(writer, value_.param)
        writer.name("name")
        this.nameAdapter.toJson(writer, value_.name)
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetSpaceYdocParameterAsyncReq)"
}
