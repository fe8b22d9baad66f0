/*
 * Converts GetEnabledChildrenParameterAsyncReq to and from a JSON object with the keys "param",
 * "name" and "id". param is required, while name and id may be missing, and a mask records which
 * of them were read. If both are present, the constructor is called directly. If either is absent,
 * the Kotlin default-arguments constructor is called by reflection, so a missing name becomes
 * ENABLED_CHILDREN and a missing id becomes a new random UUID. toJson always writes all three keys
 * in the same order.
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
class GetEnabledChildrenParameterAsyncReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetEnabledChildrenParameterAsyncReq>() {
    /**
     * The position of each key in this list is the index that selectName returns, and the branches
     * in fromJson match on it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("param", "name", "id")

    /**
     * Delegates the nested payload object to the adapter that Moshi supplies for
     * EnabledChildrenReq.
     */
    private val paramAdapter: JsonAdapter<GetEnabledChildrenParameterAsyncReq.EnabledChildrenReq> =
        moshi.adapter(
            GetEnabledChildrenParameterAsyncReq.EnabledChildrenReq::class.java,
            emptySet(),
            "param"
        )

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Holds the reflective constructor after its first lookup. A lookup repeated by a second
     * thread at the same moment produces an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<GetEnabledChildrenParameterAsyncReq>? = null
    override fun fromJson(reader: JsonReader): GetEnabledChildrenParameterAsyncReq {
        // Bit 1 stands for name and bit 2 for id. A bit that is still set means that argument
        // takes its default.
        var mask0 = -1

        var param: GetEnabledChildrenParameterAsyncReq.EnabledChildrenReq? = null
        var name: DataLayerCommandType? = null
        var id: String?= null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the options list are skipped together with their values. If a
                    // key appears twice, the last value wins.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for param throws here. param has no default, so a missing
                // key is caught later by missingProperty.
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

                // A null id in the JSON is rejected instead of falling back to the random default.
                // Only a missing key produces the default.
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
        // 0xFFFFFFF9 equals -1 with bits 1 and 2 cleared, so it matches only when both name and id
        // were read.
        return if (mask0 == 0xFFFFFFF9.toInt()) {
            GetEnabledChildrenParameterAsyncReq(
                param = param ?: throw missingProperty("param_", "param", reader),
                name = name as DataLayerCommandType,
                id = id as String
            )
        } else {
            // Example: a payload with only "param" leaves the mask at -1. Bits 1 and 2 are both
            // set, so the instance gets ENABLED_CHILDREN and a new UUID even though null is passed
            // for those arguments.
            val localConstructor: Constructor<GetEnabledChildrenParameterAsyncReq> =
                constructorRef ?: GetEnabledChildrenParameterAsyncReq::class.java.getDeclaredConstructor(
                    GetEnabledChildrenParameterAsyncReq.EnabledChildrenReq::class.java,
                    DataLayerCommandType::class.java,
                String::class.java,
                Integer.TYPE,
                JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The last argument is the null marker. The mask passed just before it chooses which
            // arguments take their defaults.
            localConstructor.newInstance(
                param ?: throw missingProperty("param_", "param", reader),
                name,
                id,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GetEnabledChildrenParameterAsyncReq?) {
        // This adapter rejects a null value. Wrap it with nullSafe() wherever a null request may
        // be written.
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
            "GeneratedJsonAdapter(${GetEnabledChildrenParameterAsyncReq::class.java.simpleName})"


}
