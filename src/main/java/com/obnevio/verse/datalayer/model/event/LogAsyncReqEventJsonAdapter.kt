/*
 * Serializes LogAsyncReqEvent to a JSON object with "param" and "name" and parses it back, using
 * Moshi-supplied adapters for the Param and DataLayerCommandType values. Parsing loops over the
 * keys, stores each recognized value, and records in an Int mask whether the defaulted name was
 * present. That mask decides between the ordinary constructor and a cached defaults constructor
 * found by reflection.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

@Suppress("unused")
class LogAsyncReqEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogAsyncReqEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name")

    private val paramAdapter: JsonAdapter<LogAsyncReqEvent.Param> =
        moshi.adapter(LogAsyncReqEvent.Param::class.java, emptySet(), "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    /**
     * Filled on the first parse that lacks "name" and reused afterwards; concurrent first parses
     * may each do the lookup, and each gets the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LogAsyncReqEvent>? = null
    override fun toString(): String = "GeneratedJsonAdapter(LogAsyncReqEvent)"
    override fun fromJson(reader: JsonReader): LogAsyncReqEvent {
        // A cleared bit marks a defaulted property that was present in the JSON.
        var paramCtorMask = -1
        var param: LogAsyncReqEvent.Param? = null
        var name: DataLayerCommandType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are tolerated: both the key and its whole value, nested or not,
                    // are consumed.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A "param" given as JSON null is rejected here at once rather than being left
                    // for the missing-property check.
                    param = paramAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "param_",
                        "param",
                        reader
                    )
                }
                1 -> {
                    name = nameAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                    // Clears bit 1 only after name holds a non-null value, which the cast in the
                    // plain-constructor branch depends on.
                    paramCtorMask = paramCtorMask and 0xfffffffd.toInt() }
            }
        }
        reader.endObject()
        if (paramCtorMask == 0xfffffffd.toInt()) {
            return LogAsyncReqEvent(
                param = param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name = name as DataLayerCommandType
            )
        } else {
            // Defaults are applied by the synthetic constructor.
            val localConstructor: Constructor<LogAsyncReqEvent> = this.constructorRef
                ?: LogAsyncReqEvent::class.java.getDeclaredConstructor(
                    LogAsyncReqEvent.Param::class.java,
                    DataLayerCommandType::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Passing the mask lets the constructor substitute LOG for name while bit 1 is still
            // set; for example, input {"param":{"data":[]}} leaves the mask at -1 and yields name
            // LOG.
            return localConstructor.newInstance(
                param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name,
                paramCtorMask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LogAsyncReqEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        paramAdapter.toJson(writer, value.param)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
