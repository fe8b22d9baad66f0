/*
 * Converts GenGuidAsyncReq to and from a JSON object with the keys param, name and id. fromJson
 * reads the keys in any order into locals and records in a bit mask which ones it saw. When all
 * three are present, it builds the object with the plain constructor. Otherwise it uses Kotlin's
 * default-argument constructor, which it looks up by reflection once and caches, so the class's
 * defaults fill in the missing keys. toJson always writes all three keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class GenGuidAsyncReqJsonAdapter(moshi: Moshi) : JsonAdapter<GenGuidAsyncReq>() {
    /**
     * selectName returns 0, 1 or 2 for param, name and id, and -1 for any other key, which is then
     * skipped together with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Set only when a partial object is first decoded; marked volatile so that other threads see
     * the cached reference once it is stored.
     */
    @Volatile
    private var constructorRef: Constructor<GenGuidAsyncReq>? = null

    override fun fromJson(reader: JsonReader): GenGuidAsyncReq? {
        var param: Any? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // Bits 0, 1 and 2 stay set while param, name and id are missing, and each branch clears
        // its own bit (and -2, -3, -5); a repeated key simply overwrites the earlier value.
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
                    // No null check here: a JSON null for param is accepted and still counts as
                    // present.
                    mask = mask and -2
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
        // A mask of -8 means all three bits are cleared. Example: {"param":1,"name":...} leaves -1
        // & -2 & -3 = -4, so the reflective path runs with bit 2 set and id takes its default;
        // name!! and id!! cannot fail here because each bit clears only after a non-null check.
        if (mask == -8) {
            return GenGuidAsyncReq(
                param = param,
                name = name!!,
                id = id!!
            )
        }

        var constructor = this.constructorRef
        if (constructor == null) {
            constructor = GenGuidAsyncReq::class.java.getDeclaredConstructor(
                Any::class.java,
                DataLayerCommandType::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }

        // The trailing null fills the marker parameter, and the arguments whose bits are still set
        // in mask are replaced by their defaults.
        return constructor.newInstance(param, name, id, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: GenGuidAsyncReq?) {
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
        append("GeneratedJsonAdapter(").append("GenGuidAsyncReq").append(')')
    }
}
