/*
 * Reads and writes GetBannerAsyncReq as a JSON object with the keys param, name and id, and hands
 * the nested param object to the Req adapter that Moshi provides. param is required and has no
 * default, so it has no bit in the mask; only name and id do. fromJson collects the keys in any
 * order. When both name and id appeared, it uses the plain constructor; otherwise it uses Kotlin's
 * default-argument constructor, looked up by reflection once and cached, so a missing key falls
 * back to GET_BANNER or a new random UUID. toJson always writes all three keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.GetBannerAsyncReq.Req
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class GetBannerAsyncReqJsonAdapter(moshi: Moshi) : JsonAdapter<GetBannerAsyncReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<Req> = moshi.adapter(Req::class.java, emptySet(), "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<GetBannerAsyncReq>? = null

    override fun fromJson(reader: JsonReader): GetBannerAsyncReq? {
        var param: Req? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // Bits 1 and 2 track name and id (cleared by and -3 and -5), while bit 0 is never touched.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    param = paramAdapter.fromJson(reader)
                    // An explicit JSON null for param fails at once; an absent param key is
                    // reported only after the object ends, through missingProperty.
                    if (param == null) {
                        throw Util.unexpectedNull("param_", "param", reader)
                    }
                }
                1 -> {
                    name = nameAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask = mask and -3
                }
                2 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask = mask and -5
                }
            }
        }
        reader.endObject()
        // A mask of -7 is -1 with bits 1 and 2 cleared, meaning name and id were both read.
        // Example: {"param":{...}} alone leaves the mask at -1, so the reflective path runs and
        // both defaults apply, giving GET_BANNER and a new UUID.
        if (mask == -7) {
            return GetBannerAsyncReq(
                param = param
                    ?: throw Util.missingProperty("param_", "param", reader),
                name = name!!,
                id = id!!
            )
        }

        var constructor = this.constructorRef
        if (constructor == null) {
            constructor = GetBannerAsyncReq::class.java.getDeclaredConstructor(
                Req::class.java,
                DataLayerCommandType::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }

        return constructor.newInstance(
            param ?: throw Util.missingProperty("param_", "param", reader),
            name,
            id,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: GetBannerAsyncReq?) {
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

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("GetBannerAsyncReq").append(')')
    }
}
