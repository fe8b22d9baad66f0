/*
 * Converts GetDataUpgradeStatusAsyncReq to and from a JSON object with the keys "param", "name"
 * and "id". fromJson accepts the keys in any order and passes each value to a field adapter that
 * was taken from the Moshi instance when this adapter was built. A bit mask records which of name
 * and id were read. If both were read, the public constructor is called directly. Otherwise the
 * Kotlin default-arguments constructor, which takes an extra mask and a marker, is called through
 * reflection so that absent fields get their declared defaults.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util as JsonErrorHelper
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class GetDataUpgradeStatusAsyncReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetDataUpgradeStatusAsyncReq>() {
    /**
     * selectName returns a key's position in this list, and the when branches below depend on that
     * order: 0 is param, 1 is name and 2 is id.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq> =
        moshi.adapter(
            GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq::class.java,
            emptySet(),
            "param"
        )

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Looked up on the first parse that needs it and reused afterwards. If two threads parse at
     * the same moment, both may do the lookup, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<GetDataUpgradeStatusAsyncReq>? = null
    override fun fromJson(reader: JsonReader): GetDataUpgradeStatusAsyncReq {
        // Starts with all 32 bits set. Reading name clears bit 1 and reading id clears bit 2. Bit
        // 0 stays set because param is checked on its own.
        var mask0 = -1

        var param: GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq? = null
        var name: DataLayerCommandType? = null
        var id: String?= null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key has both its name and its value skipped, so parsing carries
                    // on. A repeated known key overwrites the value read earlier.
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for param fails here at once, while a missing param key is only
                // reported after the whole object has been read.
                0 -> param = paramAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "param_",
                    "param",
                    reader
                )

                1 -> {
                    name = nameAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    id = idAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF9 is -1 with bits 1 and 2 cleared, so this branch runs only when both name and
        // id were read as non-null values, and the casts below rely on that.
        return if (mask0 == 0xFFFFFFF9.toInt()) {
            GetDataUpgradeStatusAsyncReq(
                param = param ?: throw missingProperty("param_", "param", reader),
                name = name as DataLayerCommandType,
                id = id as String
            )
        } else {
            // Example: JSON that has param and name but no id leaves the mask at 0xFFFFFFFD. Bit 2
            // is still set, so the constructor ignores the null id passed in and uses the class's
            // default.
            val localConstructor: Constructor<GetDataUpgradeStatusAsyncReq> =
                constructorRef ?: GetDataUpgradeStatusAsyncReq::class.java.getDeclaredConstructor(
                    GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq::class.java,
                    DataLayerCommandType::class.java,
                    String::class.java,
                    Integer.TYPE,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The trailing null fills the marker parameter that the default-arguments constructor
            // requires.
            localConstructor.newInstance(
                param ?: throw missingProperty("param_", "param", reader),
                name,
                id,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GetDataUpgradeStatusAsyncReq?) {
        // This adapter cannot write null. Callers that may hold a null value wrap the adapter with
        // nullSafe().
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

    override fun toString(): String =
        "GeneratedJsonAdapter(${GetDataUpgradeStatusAsyncReq::class.java.simpleName})"


}
