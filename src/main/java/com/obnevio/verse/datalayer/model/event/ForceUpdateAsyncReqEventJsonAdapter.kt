/*
 * Reads and writes ForceUpdateAsyncReqEvent as a JSON object with the keys "param" and "name",
 * passing each value to an adapter obtained from the Moshi instance. Reading collects both values
 * and tracks in an Int mask whether the defaulted "name" was seen. It then builds the object
 * through either the plain constructor or a defaults constructor that is found by reflection once
 * and cached. Writing emits both keys in the same order every time.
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
class ForceUpdateAsyncReqEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ForceUpdateAsyncReqEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name")

    private val paramAdapter: JsonAdapter<ForceUpdateAsyncReqEvent.ForceUpdateChanged> =
        moshi.adapter(ForceUpdateAsyncReqEvent.ForceUpdateChanged::class.java, emptySet(), "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    /**
     * Cached defaults constructor; volatile so that a reference stored by one thread is seen by
     * others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ForceUpdateAsyncReqEvent>? = null
    override fun toString(): String = "GeneratedJsonAdapter(ForceUpdateAsyncReqEvent)"
    override fun fromJson(reader: JsonReader): ForceUpdateAsyncReqEvent {
        // A cleared bit marks a defaulted property that was present in the JSON.
        var paramCtorMask = -1
        var param: ForceUpdateAsyncReqEvent.ForceUpdateChanged? = null
        var name: DataLayerCommandType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the key in options, or -1 for any key not listed,
            // which is then skipped together with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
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
                    // Bit 1 stands for name, the second constructor parameter, which has a
                    // default; clearing it records that the JSON supplied it.
                    paramCtorMask = paramCtorMask and 0xfffffffd.toInt() }
            }
        }
        reader.endObject()
        // Example: reading "name" turns -1 into 0xfffffffd (-3), so this branch runs and the cast
        // of name cannot fail; if "name" was absent the mask stays -1 and the else branch runs.
        if (paramCtorMask == 0xfffffffd.toInt()) {
            return ForceUpdateAsyncReqEvent(
                param = param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name = name as DataLayerCommandType
            )
        } else {
            // Defaults are applied by the synthetic constructor.
            val localConstructor: Constructor<ForceUpdateAsyncReqEvent> = this.constructorRef
                ?: ForceUpdateAsyncReqEvent::class.java.getDeclaredConstructor(
                    ForceUpdateAsyncReqEvent.ForceUpdateChanged::class.java,
                    DataLayerCommandType::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // With bit 1 still set, the constructor ignores the null name and uses its default;
            // param has no default, so its absence still throws.
            return localConstructor.newInstance(
                param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name,
                paramCtorMask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ForceUpdateAsyncReqEvent?) {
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
