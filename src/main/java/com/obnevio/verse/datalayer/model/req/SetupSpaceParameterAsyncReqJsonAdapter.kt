/*
 * Converts SetupSpaceParameterAsyncReq to and from a JSON object with the keys param, name and id,
 * using adapters taken from the Moshi instance once, at construction. fromJson reads the three
 * values. If name and id were both read, it calls the primary constructor. Otherwise it uses a
 * cached reflective constructor that fills an omitted name or id with the class's declared
 * defaults. toJson always writes all three keys in that order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

public class SetupSpaceParameterAsyncReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetupSpaceParameterAsyncReq>() {
    /**
     * selectName returns a key's index in this list (0 param, 1 name, 2 id) or -1, so the when
     * branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")
    private val paramAdapter: JsonAdapter<SetupSpaceParameterAsyncReq.SetupSpaceReq> =
        moshi.adapter(SetupSpaceParameterAsyncReq.SetupSpaceReq::class.java, emptySet(), "param")
    private val nameAdapter: JsonAdapter<DataLayerCommandType> = moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Looked up by the first fromJson call that lacks name or id, then reused; racing threads may
     * each look it up, which only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SetupSpaceParameterAsyncReq>? = null

    public override fun fromJson(reader: JsonReader): SetupSpaceParameterAsyncReq {
        var param_: SetupSpaceParameterAsyncReq.SetupSpaceReq? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // Bit 1 stands for name and bit 2 for id, and a set bit means absent; bit 0 is never
        // cleared because a missing param is rejected instead of defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    param_ = paramAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("param_",
                            "param", reader)
                }
                1 -> {
                    name = nameAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("name", "name",
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    id = idAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Example: with name and id both read, -1 and 0xfffffffd and 0xfffffffb gives 0xfffffff9,
        // and the casts below cannot fail since both branches threw on null; with id absent the
        // mask stays 0xfffffffd and the else path runs.
        if (mask0 == 0xfffffff9.toInt()) {
            return SetupSpaceParameterAsyncReq(
                param = param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name = name as DataLayerCommandType,
                id = id as String
            )
        } else {
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
                    SetupSpaceParameterAsyncReq::class.java.getDeclaredConstructor(SetupSpaceParameterAsyncReq.SetupSpaceReq::class.java,
                    DataLayerCommandType::class.java, String::class.java, Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits make the constructor ignore the null passed for a missing name or id and
            // use the default; the trailing null fills the marker parameter.
            return localConstructor.newInstance(param_ ?: throw JsonErrorHelper.missingProperty("param_", "param",
                    reader), name, id, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: SetupSpaceParameterAsyncReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        paramAdapter.toJson(writer, value_.param)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    public override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(")
            append("SetupSpaceParameterAsyncReq")
            append(')') }
}
