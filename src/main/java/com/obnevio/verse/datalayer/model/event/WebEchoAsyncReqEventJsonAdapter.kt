/*
 * Reads and writes WebEchoAsyncReqEvent as a JSON object with the keys param, name and id.
 * fromJson collects each known key into a local and skips unknown keys. It tracks which defaulted
 * properties were present in a bit mask. When both name and id appeared, it calls the normal
 * constructor. Otherwise it calls the Kotlin synthetic defaults constructor through reflection,
 * passing the mask so that the missing properties take their defaults.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class WebEchoAsyncReqEventJsonAdapter(
    moshi: Moshi,
) :
    JsonAdapter<WebEchoAsyncReqEvent>() {

    /**
     * The index of each key here is the branch number that selectName returns in fromJson, so the
     * order must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<Any> =
        moshi.adapter<Any>(
            Any::class.java,
            emptySet(),
            "param",
        )

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter<DataLayerCommandType>(
            DataLayerCommandType::class.java,
            emptySet(),
            "name",
        )

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            kotlin.collections.emptySet(),
            "id",
        )

    // Cached synthetic constructor that fills in defaults for absent properties
    @Volatile
    private var constructorRef: Constructor<WebEchoAsyncReqEvent>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WebEchoAsyncReqEvent)"

    override fun fromJson(reader: JsonReader): WebEchoAsyncReqEvent {
        var param: Any? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // A set bit marks a property that was absent and takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // param may be null or absent; it has no default and no mask bit, so an absent
                // param stays null.
                0 -> param = paramAdapter.fromJson(reader)
                1 -> {
                    name = nameAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("name", "name", reader)
                    // Clears bit 1 (value 2), the bit for the constructor's second parameter, to
                    // record that name was present. A JSON null for name throws before this line
                    // runs.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    id = idAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                    // Clears bit 2 (value 4) for id. For example, an object with only name gives
                    // -1 and ~2, which is 0xfffffffb. Bit 2 stays set, so the id default (a new
                    // UUID) is generated.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                else -> {
                    // Unknown keys and their values are consumed so that reading can go on with
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting at -1, clearing bits 2 and 4 gives 0xfffffff9 exactly when both name and id
        // were read. Only then can the casts below succeed without a default.
        if (mask0 == 0xfffffff9.toInt()) {
            return WebEchoAsyncReqEvent(
                param = param,
                name = name as DataLayerCommandType,
                id = id as String,
            )
        } else {
            // The defaults constructor takes the three properties, then the int mask, then a
            // marker type. It is looked up once and cached in the volatile field. Two threads
            // racing on the first call may each look it up, and either result is equally usable.
            val localConstructor: Constructor<WebEchoAsyncReqEvent> = this.constructorRef
                ?: WebEchoAsyncReqEvent::class.java.getDeclaredConstructor(
                    Any::class.java,
                    DataLayerCommandType::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter. Properties still null here are
            // replaced by their defaults according to the set bits in mask0.
            return localConstructor.newInstance(param, name, id, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WebEchoAsyncReqEvent?) {
        if (value_ == null) {
            // A null value is refused rather than written as JSON null; nullable output needs the
            // nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        // All three keys are always written, in the same order that options lists them.
        paramAdapter.toJson(writer, value_.param)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
