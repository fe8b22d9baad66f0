/*
 * Converts UnObserveSpaceAsyncReq to and from a JSON object keyed param, name and id, with each
 * value handled by an adapter fetched from Moshi at construction. After reading, fromJson checks
 * which of name and id appeared. With both present it calls the primary constructor. Otherwise it
 * calls a lazily cached reflective constructor that substitutes the declared defaults for the
 * missing ones. toJson emits all three keys every time.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

public class UnObserveSpaceAsyncReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<UnObserveSpaceAsyncReq>() {
    /**
     * The when branches in fromJson match on positions in this list, as returned by selectName (0
     * param, 1 name, 2 id, -1 unknown).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")
    private val paramAdapter: JsonAdapter<UnObserveSpaceAsyncReq.Param> =
        moshi.adapter(UnObserveSpaceAsyncReq.Param::class.java, emptySet(), "param")
    private val nameAdapter: JsonAdapter<DataLayerCommandType> = moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Filled on the first read that omits name or id; concurrent first reads may each perform the
     * same lookup before one stores it.
     */
    @Volatile
    private var constructorRef: Constructor<UnObserveSpaceAsyncReq>? = null

    public override fun fromJson(reader: JsonReader): UnObserveSpaceAsyncReq {
        var param_: UnObserveSpaceAsyncReq.Param? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // A cleared bit 1 means name was read and a cleared bit 2 means id was; param keeps bit 0
        // set because its absence is an error rather than a default.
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
        // Example: JSON with param and name only gives -1 and 0xfffffffd = 0xfffffffd, not
        // 0xfffffff9, so the else path runs and id gets its random default; with both keys the
        // casts below are sound because each branch rejected null.
        if (mask0 == 0xfffffff9.toInt()) {
            return UnObserveSpaceAsyncReq(
                param = param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name = name as DataLayerCommandType,
                id = id as String
            )
        } else {
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
                    UnObserveSpaceAsyncReq::class.java.getDeclaredConstructor(UnObserveSpaceAsyncReq.Param::class.java,
                    DataLayerCommandType::class.java, String::class.java, Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // A repeated key keeps its last value, and the null sent for an absent argument is
            // ignored because its mask bit is still set.
            return localConstructor.newInstance(param_ ?: throw JsonErrorHelper.missingProperty("param_", "param",
                    reader), name, id, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: UnObserveSpaceAsyncReq?) {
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

    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(")
            append("UnObserveSpaceAsyncReq")
            append(')') }
}
