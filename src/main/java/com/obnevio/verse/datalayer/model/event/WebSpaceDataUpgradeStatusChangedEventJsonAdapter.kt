/*
 * Turns JSON objects with "param" and "name" keys into WebSpaceDataUpgradeStatusChangedEvent
 * values and back, handing each field to a Moshi adapter created once for each instance of this
 * adapter. fromJson accepts the keys in any order and skips keys it does not know. It records in a
 * bit mask whether "name" was seen. When "name" was seen, the event constructor is called
 * directly. Otherwise a reflected default-argument constructor is looked up, cached in
 * constructorRef and given the mask. A missing or null "param" always fails, and toJson always
 * writes both fields.
 */
package com.obnevio.verse.datalayer.model.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.event.WebSpaceDataUpgradeStatusChangedEvent.HeartBeatChanged
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class WebSpaceDataUpgradeStatusChangedEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebSpaceDataUpgradeStatusChangedEvent>() {
    /**
     * Holds the reflected constructor across calls. Volatile makes a value cached on one thread
     * visible to others, and two threads that race here only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WebSpaceDataUpgradeStatusChangedEvent>? = null

    /**
     * The key order sets the indices that selectName returns, 0 for "param" and 1 for "name", so
     * the when branches below must follow it.
     */
    private val options = JsonReader.Options.of("param", "name")

    // 构建WebSpaceDataUpgradeStatusChangedEvent中HeartBeatChanged的adapter
    private val paramAdapter =
        moshi.adapter<HeartBeatChanged>(
            HeartBeatChanged::class.java,
            emptySet(),
            "param"
        )

    private val nameAdapter = moshi.adapter<DataLayerCommandType>(DataLayerCommandType::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): WebSpaceDataUpgradeStatusChangedEvent {
        var param: HeartBeatChanged? = null
        var nameValue: DataLayerCommandType? = null

        // begin读取json对象，开始从 {
        reader.beginObject()
        // All bits start set. Only reading "name" clears the bit worth 2, so -1 becomes -3, and
        // reading "param" never changes the mask.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws instead of being stored, and a repeated key
                    // overwrites the earlier value.
                    param = paramAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "param_", "param", reader
                    )
                }

                1 -> {
                    nameValue = nameAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("name", "name", reader)
                    mask = mask and -0x3
                }

                -1 -> {
                    // Both the unknown name and its whole value, nested objects included, are
                    // consumed so the loop stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // end读取json对象，结束到 }
        reader.endObject()
        // A mask of -3 means "name" was read, so nameValue is non-null here and the cast holds.
        // param can still be absent, and that throws missingProperty.
        return if (mask == -0x3) {
            param?.let {
                WebSpaceDataUpgradeStatusChangedEvent(param = it, name = nameValue as DataLayerCommandType)
            } ?: throw JsonErrorHelper.missingProperty("param_", "param", reader)
        } else {
            // Reached only when "name" was absent. The constructor with a trailing Int mask and
            // marker parameter uses the bits still set, such as the one for name, to apply
            // declared defaults.
            @Suppress("UNCHECKED_CAST") val localConstructor =
                this.constructorRef ?: WebSpaceDataUpgradeStatusChangedEvent::class.java.getDeclaredConstructor(
                    HeartBeatChanged::class.java,
                    DataLayerCommandType::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            val localParam =
                param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader)
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(localParam, nameValue, mask, null)
        }
    }

    // 把WebSpaceDataUpgradeStatusChangedEvent object 转 json object
    override fun toJson(writer: JsonWriter, value: WebSpaceDataUpgradeStatusChangedEvent?) {
        // A null event is rejected here, so callers that need null output wrap the adapter with
        // nullSafe().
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


    override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("WebSpaceDataUpgradeStatusChangedEvent")
        append(')')
    }
}
