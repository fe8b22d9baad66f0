/*
 * Converts SaveAsNoteAsyncReq to and from a JSON object with keys param, name and id, delegating
 * each value to an adapter obtained from Moshi. Reading collects fields into locals and records in
 * mask0 which defaulted fields appeared. It then calls either the plain constructor or a reflected
 * constructor that fills in the defaults. Writing always emits all three keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

/*
 * Do not modify this file. Make sure to put custom adapters/methods
 * into a separate one for better maintainability.
*/
@Suppress("DEPRECATION", "unused", "UNUSED_PARAMETER", "ClassName", "REDUNDANT_PROJECTION")
@StabilityInferred(parameters = 0)
class SaveAsNoteAsyncReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SaveAsNoteAsyncReq>() {
    /**
     * selectName returns the position of the key in this list, so this order fixes the 0, 1 and 2
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name",
        "id")

    private val paramAdapter: JsonAdapter<SaveAsNoteAsyncReq.Param> =
        moshi.adapter<SaveAsNoteAsyncReq.Param>(SaveAsNoteAsyncReq.Param::class.java, emptySet(),
            "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter<DataLayerCommandType>(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * The reflective constructor lookup runs once and the result is reused; Volatile makes a
     * stored result visible to other threads.
     */
    @Volatile
    private var constructorCache_: Constructor<SaveAsNoteAsyncReq>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SaveAsNoteAsyncReq").append(')')
    }

    override fun fromJson(reader: JsonReader): SaveAsNoteAsyncReq {
        var param_: SaveAsNoteAsyncReq.Param? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // All bits start set. Bit 1 stands for name and bit 2 for id, and each is cleared when its
        // key is read. param has no default, so no bit is ever cleared for it.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> param_ = paramAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("param_",
                    "param", reader)

                1 -> {
                    name = nameAdapter.fromJson(reader) ?:
                            throw JsonErrorHelper.unexpectedNull("name", "name", reader)

                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    id = idAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id",
                        reader)

                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // A set bit in mask0 means that parameter was absent and takes its default value.
        if (mask0 == -7) {
            if (param_ == null) {
                throw JsonErrorHelper.missingProperty("param_", "param", reader)
            }

            return SaveAsNoteAsyncReq(
                param = param_,
                name = name as DataLayerCommandType,
                id = id as String
            )
        } else {
            // Example: JSON with param and name but no id leaves mask0 at -3. The mask-taking
            // constructor then sees bit 2 set and gives id a new random UUID, ignoring the null
            // passed for it.
            val localConstructor: Constructor<SaveAsNoteAsyncReq> =
                this.constructorCache_ ?: SaveAsNoteAsyncReq::class.java.getDeclaredConstructor(
                        SaveAsNoteAsyncReq.Param::class.java, DataLayerCommandType::class.java,
                        String::class.java, Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorCache_ = it}
            return localConstructor.newInstance(
                param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader), name, id, mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SaveAsNoteAsyncReq?) {
        // A null request cannot be written directly; callers must wrap this adapter with nullSafe.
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
}
