/*
 * Converts GetHardLinkInNoteAsyncReq to and from a JSON object with the keys "param", "name" and
 * "id". fromJson reads each known key and uses a bit mask to track which parameters with defaults
 * were supplied. If every one was supplied, it calls the primary constructor directly. Otherwise
 * it calls the class's default-argument constructor, which it finds by reflection and caches. The
 * nested param goes through the Param adapter obtained from Moshi. toJson writes all three keys in
 * a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class GetHardLinkInNoteAsyncReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetHardLinkInNoteAsyncReq>() {
    /**
     * The indices 0, 1 and 2 returned by selectName follow this key order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<GetHardLinkInNoteAsyncReq.Param> = moshi.adapter(
        GetHardLinkInNoteAsyncReq.Param::class.java, emptySet(),
        "param"
    )

    private val nameAdapter: JsonAdapter<DataLayerCommandType> = moshi.adapter(
        DataLayerCommandType::class.java, emptySet(),
        "name"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "id"
    )

    @Volatile
    private var constructorRef: Constructor<GetHardLinkInNoteAsyncReq>? = null

    override fun fromJson(reader: JsonReader): GetHardLinkInNoteAsyncReq {
        var param: GetHardLinkInNoteAsyncReq.Param? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // A set bit means the constructor default is used for that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    param = paramAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("param_", "param",
                                reader)
                }

                1 -> {
                    name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    // Clearing bit 1 marks name as supplied, so its default command type is not
                    // applied.
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Bit 2 stands for id. Clearing it keeps the id from the JSON instead of
                    // generating a new random UUID.
                    mask0 = mask0 and 0x00000004.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is true only when both name and id were read: -1 with bits 1 and 2 cleared equals
        // ~6. In that case both locals hold non-null values and the plain constructor is enough.
        if (mask0 == 0x00000006.inv()) {
            return GetHardLinkInNoteAsyncReq(
                param = param ?:
                        throw Util.missingProperty("param_", "param", reader),
                name = name as DataLayerCommandType,
                id = id as String
            )
        } else {
            // Reached when name or id is absent. The extra Int and marker parameters match
            // Kotlin's default-argument constructor, which applies the default for each set bit.
            val localConstructor = constructorRef ?:
            GetHardLinkInNoteAsyncReq::class.java.getDeclaredConstructor(
                GetHardLinkInNoteAsyncReq.Param::class.java, DataLayerCommandType::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // Example: JSON with param and name but no id gives mask0 = -1 and ~2. Bit 2 is still
            // set, so the constructor fills id with UUID.randomUUID().toString(). A missing param
            // still throws before this call.
            return localConstructor.newInstance(param ?:
            throw Util.missingProperty("param_", "param", reader), name, id, mask0,
                null
            )
        }
    }

    /**
     * Rejects null in the same way as the Param adapter. Default values are written out as well,
     * because all three keys are always emitted.
     */
    override fun toJson(writer: JsonWriter, value_: GetHardLinkInNoteAsyncReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        paramAdapter.toJson(writer, value_.param)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetHardLinkInNoteAsyncReq)"
}
