/*
 * Converts AddNoteParameterAsyncReq to and from JSON objects with the keys param, name and id,
 * handing each value to an adapter taken from Moshi at construction. fromJson accepts the keys in
 * any order and marks in a bit mask which defaulted properties it read. It then calls the primary
 * constructor or a reflective default-aware one, so absent name and id get their Kotlin defaults.
 * toJson writes all three keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
public class AddNoteParameterAsyncReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddNoteParameterAsyncReq>() {
    /**
     * The order here fixes the indexes selectName returns below: 0 param, 1 name, 2 id, and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<AddNoteParameterAsyncReq.Param> =
        moshi.adapter(AddNoteParameterAsyncReq.Param::class.java, emptySet(), "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<AddNoteParameterAsyncReq>? = null

    override fun fromJson(reader: JsonReader): AddNoteParameterAsyncReq {
        var param_ : AddNoteParameterAsyncReq.Param? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // All bits start set, and a set bit means that parameter was not read and takes its
        // default; only bit 1 (name) and bit 2 (id) are ever cleared, since param has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    param_ = paramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("param_",
                        "param", reader)
                }
                1 -> {
                    name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                    mask0 = mask0 and (2).inv()
                }
                2 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and (4).inv()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared, so both name and id were read. Example: JSON with
        // only param and id leaves mask0 at -5, with bit 1 still set, so the else branch runs and
        // name becomes ADD_NOTE.
        return if (mask0 == (-7)) {
            AddNoteParameterAsyncReq(
                param = param_ ?: throw Util.missingProperty("param_", "param", reader),
                name = name as DataLayerCommandType,
                id = id as String
            )
        } else {
            val localConstructor: Constructor<AddNoteParameterAsyncReq> = this.constructorRef ?:
                    AddNoteParameterAsyncReq::class.java.getDeclaredConstructor(AddNoteParameterAsyncReq.Param::class.java, DataLayerCommandType::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                		this.constructorRef = it
                    }
            // The constructor ignores a null name or id whose mask bit is set and computes the
            // default instead; the trailing null fills the marker parameter, and a missing param
            // throws before the call.
            localConstructor.newInstance(
                param_ ?: throw Util.missingProperty("param_", "param", reader),
                name,
                id,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddNoteParameterAsyncReq?) {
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

    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AddNoteParameterAsyncReq")
        append(')')
    }
}
