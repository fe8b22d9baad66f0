/*
 * Converts WebHeartbeatChangedAsyncReqEvent to and from a JSON object with the keys param and
 * name. In fromJson, param is required and non-null, while name may be absent and then falls back
 * to its declared default. A mask bit records whether name was read, and that choice decides
 * between the plain constructor and the reflective defaults constructor. Nested param objects are
 * handled by the HeartBeatChanged adapter that Moshi supplies.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class WebHeartbeatChangedAsyncReqEventJsonAdapter(
    moshi: Moshi,
) :
    JsonAdapter<WebHeartbeatChangedAsyncReqEvent>() {

    /**
     * The key order defines the indices selectName returns, which the when branches below rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name")

    private val paramAdapter: JsonAdapter<WebHeartbeatChangedAsyncReqEvent.HeartBeatChanged> =
        moshi.adapter<WebHeartbeatChangedAsyncReqEvent.HeartBeatChanged>(
            WebHeartbeatChangedAsyncReqEvent.HeartBeatChanged::class.java,
            emptySet(),
            "param",
        )

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter<DataLayerCommandType>(
            DataLayerCommandType::class.java,
            emptySet(),
            "name",
        )

    // Cached synthetic constructor that fills in defaults for absent properties
    @Volatile
    private var constructorRef: Constructor<WebHeartbeatChangedAsyncReqEvent>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WebHeartbeatChangedAsyncReqEvent)"

    override fun fromJson(reader: JsonReader): WebHeartbeatChangedAsyncReqEvent {
        var param: WebHeartbeatChangedAsyncReqEvent.HeartBeatChanged? = null
        var name: DataLayerCommandType? = null
        // A set bit marks a property that was absent and takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for param throws here, reporting the Kotlin property as
                // param_ and the JSON key as param.
                0 -> param = paramAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("param_", "param", reader)
                1 -> {
                    name = nameAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("name", "name", reader)
                    // Clears bit 1 (value 2), which belongs to name, the second constructor
                    // parameter. param has no default, so its bit 0 is never cleared and the
                    // defaults constructor ignores it.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Since bit 0 always stays set, 0xfffffffd (-1 with bit 1 cleared) means name was read.
        // For example, {"param":{...}} alone leaves mask0 at -1, so the else branch runs and name
        // becomes HEART_BEAT_CHANGED.
        if (mask0 == 0xfffffffd.toInt()) {
            return WebHeartbeatChangedAsyncReqEvent(
                param = param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name = name as DataLayerCommandType,
            )
        } else {
            // The defaults constructor's signature is the two properties plus the int mask and a
            // marker. It is cached after the first lookup so that reflection runs at most a few
            // times.
            val localConstructor: Constructor<WebHeartbeatChangedAsyncReqEvent> = this.constructorRef
                ?: WebHeartbeatChangedAsyncReqEvent::class.java.getDeclaredConstructor(
                    WebHeartbeatChangedAsyncReqEvent.HeartBeatChanged::class.java,
                    DataLayerCommandType::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // A missing param is reported as a missing property in both branches, so no event is
            // built without one.
            return localConstructor.newInstance(
                param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
                name,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WebHeartbeatChangedAsyncReqEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        paramAdapter.toJson(writer, value_.param)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
