/*
 * Reads and writes GetRealGuidReq as a JSON object with keys param, name and id, passing each
 * value to a child adapter obtained from the Moshi instance. fromJson accepts the keys in any
 * order, skips unknown ones, and records in mask0 which defaulted fields were present. It then
 * builds the result directly, or through a cached reflective constructor that fills in defaults.
 * toJson always writes all three keys.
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
internal class GetRealGuidReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetRealGuidReq>() {
    @Volatile
    private var constructorRef: Constructor<GetRealGuidReq>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<GetRealGuidReq.Req> = moshi.adapter(GetRealGuidReq.Req::class.java,  emptySet(), "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> = moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): GetRealGuidReq {
        var param_: GetRealGuidReq.Req? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // All bits start set. Reading name clears bit 1 and reading id clears bit 2, and any bit
        // still set tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws here rather than leaving param_ unset.
                    param_ = this.paramAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("param_", "param", reader)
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
        // Equal only when both name and id were read, which is why the !! below cannot fail.
        // Example: JSON holding param and name but no id clears only bit 1, so mask0 is
        // 0xfffffffb, the else branch runs, and id receives a fresh UUID.
        return if (mask0 == 0xfffffff9.toInt()) {
            @Suppress("UNCHECKED_CAST")
            GetRealGuidReq(
                param = param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name = name!!,
                id = id!!
            )
        }
        else {
            val localConstructorRef = this.constructorRef
                ?: GetRealGuidReq::class.java.getDeclaredConstructor(GetRealGuidReq.Req::class.java, DataLayerCommandType::class.java, String::class.java, Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructorRef.newInstance(
                param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader), name, id, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GetRealGuidReq?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(GetRealGuidReq)"
}
