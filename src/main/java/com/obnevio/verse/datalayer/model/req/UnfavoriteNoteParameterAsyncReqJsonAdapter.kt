/*
 * Converts UnfavoriteNoteParameterAsyncReq to and from a JSON object with the keys param, name and
 * id, delegating each value to an adapter obtained from the Moshi instance. Reading accepts the
 * keys in any order and collects them into nullable locals. It records in a bitmask which
 * defaulted properties appeared, then calls either the primary constructor or Kotlin's defaults
 * constructor. That constructor is looked up by reflection and cached. Writing always emits all
 * three keys in the same fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class UnfavoriteNoteParameterAsyncReqJsonAdapter(moshi: Moshi) :
        JsonAdapter<UnfavoriteNoteParameterAsyncReq>() {
    /**
     * Option indices 0, 1 and 2 must stay aligned with the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<UnfavoriteNoteParameterAsyncReq.Param> =
            moshi.adapter(UnfavoriteNoteParameterAsyncReq.Param::class.java, emptySet(), "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
            moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Caches the reflective constructor lookup. Two threads may each perform the lookup, and
     * either result is the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UnfavoriteNoteParameterAsyncReq>? = null

    public override fun fromJson(reader: JsonReader): UnfavoriteNoteParameterAsyncReq {
        var param_: UnfavoriteNoteParameterAsyncReq.Param? = null
        var name_: DataLayerCommandType? = null
        var id: String? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, a later occurrence overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for param throws immediately, whereas an absent param is only
                    // detected after the object is closed.
                    param_ = paramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("param_",
                            "param", reader)
                }
                1 -> {
                    name_ = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                            reader)
                    // Bit 1 (value 2) stands for name, the second constructor parameter. Bit 0
                    // belongs to param, which has no default and is never cleared.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing bit 1 gives -3, and then clearing bit 2 gives -7. So -7 means
        // both name and id were read, which makes the casts below non-null.
        if (mask0 == -7) {
            return UnfavoriteNoteParameterAsyncReq(
                    param = param_ ?: throw Util.missingProperty("param_", "param", reader),
                    name = name_ as DataLayerCommandType,
                    id = id as String
            )
        } else {
            // Reached when name or id is absent. For example, JSON holding only param leaves mask0
            // at -1, so the defaults constructor gets null for name and id. It then fills in
            // UNFAVORITE_NOTE and a new UUID. The trailing null passed below is the
            // DefaultConstructorMarker argument.
            val localConstructor: Constructor<UnfavoriteNoteParameterAsyncReq> = constructorRef ?:
                    UnfavoriteNoteParameterAsyncReq::class.java.getDeclaredConstructor(
                            UnfavoriteNoteParameterAsyncReq.Param::class.java,
                            DataLayerCommandType::class.java, String::class.java,
                            Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                    .also { constructorRef = it }
            // param is still checked here because no default exists for it.
            return localConstructor.newInstance(param_ ?: throw Util.missingProperty("param_", "param",
                            reader), name_, id, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: UnfavoriteNoteParameterAsyncReq?): Unit
            {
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

    public override fun toString(): String = buildString(64) {
            append("GeneratedJsonAdapter(").append("UnfavoriteNoteParameterAsyncReq").append(')')
    }
}
