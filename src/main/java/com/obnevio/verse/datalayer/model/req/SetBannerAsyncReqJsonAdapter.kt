/*
 * A Moshi adapter that reads and writes SetBannerAsyncReq as a JSON object with the keys param,
 * name and id, handing each value to an adapter taken from the given Moshi instance. While
 * reading, fromJson records in a bitmask which defaulted constructor arguments it found. If both
 * were found it calls the primary constructor; otherwise it calls the synthetic defaults
 * constructor, which fills in the Kotlin defaults. That constructor is looked up by reflection
 * once and then cached.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetBannerAsyncReqJsonAdapter(moshi: Moshi) :
        JsonAdapter<SetBannerAsyncReq>() {
    /**
     * The order here fixes the indices that selectName returns: 0 for param, 1 for name, 2 for id,
     * and -1 for any other key.
     */
    private val OPTIONS: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val nullableParamAdapter: JsonAdapter<SetBannerAsyncReq.Param> = moshi.adapter<SetBannerAsyncReq.Param>(
            SetBannerAsyncReq.Param::class.java, emptySet(), "param")
    private val nullableDataLayerCommandTypeAdapter: JsonAdapter<DataLayerCommandType> =
            moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<SetBannerAsyncReq>? = null

    override fun fromJson(reader: JsonReader): SetBannerAsyncReq {
        // Starts with all bits set; bit value 2 stands for name and 4 for id, and clearing a bit
        // marks that argument as present.
        var return_ = -1
        var param_: SetBannerAsyncReq.Param? = null
        var name_: DataLayerCommandType? = null
        var id_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(OPTIONS)) {
                0 -> {
                    param_ = nullableParamAdapter.fromJson(reader)
                    if (param_ == null) {
                        // An explicit JSON null throws here rather than falling back to a default.
                        throw Util.unexpectedNull("param_", "param", reader)
                    }
                }
                1 -> {
                    name_ = nullableDataLayerCommandTypeAdapter.fromJson(reader)
                    if (name_ == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }

                    return_ = return_ and 2.inv()
                }
                2 -> {
                    id_ = nullableStringAdapter.fromJson(reader)
                    if (id_ == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }

                    return_ = return_ and 4.inv()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 2 and 4 cleared equals -7, so this path runs only when both name and id
        // were read. If only id was read, return_ is -5 and the reflective path supplies the
        // SET_BANNER default.
        return if (return_ == -7) {
            SetBannerAsyncReq(
                    param_ ?: throw Util.missingProperty("param_", "param", reader),
                    name_ as DataLayerCommandType,
                    id_ as String,
            )
        } else {
            // The synthetic constructor takes the three fields, then the int mask, then a
            // DefaultConstructorMarker.
            val constructorRef = this.constructorRef ?: {
                SetBannerAsyncReq::class.java.getDeclaredConstructor(
                        SetBannerAsyncReq.Param::class.java,
                        DataLayerCommandType::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        kotlin.jvm.internal.DefaultConstructorMarker::class.java,
                ).also { this.constructorRef = it }
            }()
            // For each set bit the constructor ignores the passed value and uses the default, so a
            // null name_ or id_ is accepted here. A missing param throws on both paths.
            constructorRef.newInstance(
                    param_ ?: throw Util.missingProperty("param_", "param", reader),
                    name_,
                    id_,
                    return_,
                    null,
            )
        }
    }

    /**
     * Writes all three keys in a fixed order, including values that came from defaults.
     */
    override fun toJson(writer: JsonWriter, value_: SetBannerAsyncReq?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("param")
        nullableParamAdapter.toJson(writer, value_.param)
        writer.name("name")
        nullableDataLayerCommandTypeAdapter.toJson(writer, value_.name)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type.
     */
    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("SetBannerAsyncReq")
                    .append(')')
        }
    }
}
