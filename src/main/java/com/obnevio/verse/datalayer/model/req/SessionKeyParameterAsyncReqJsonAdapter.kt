/*
 * Converts SessionKeyParameterAsyncReq to and from a JSON object with the keys param, name and id,
 * handing each value to an adapter obtained from the Moshi instance. fromJson records in a bit
 * mask which defaulted properties were present. When both name and id were read it calls the
 * primary constructor. Otherwise it looks up, through reflection, the constructor that takes the
 * mask and a marker, so that Kotlin fills in FETCH_SESSION_KEY or a fresh UUID. toJson always
 * writes all three keys in the same order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

class SessionKeyParameterAsyncReqJsonAdapter(moshi: Moshi) : JsonAdapter<SessionKeyParameterAsyncReq>() {

    /**
     * The position in this list is what selectName returns below: 0 for param, 1 for name, 2 for
     * id, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<SessionKeyParameterAsyncReq.SessionKeyReq> =
        moshi.adapter(
            SessionKeyParameterAsyncReq.SessionKeyReq::class.java, emptySet(),
            "param"
        )

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter<DataLayerCommandType>(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Cached after the first lookup; volatile so other threads see the stored value, and a race
     * only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SessionKeyParameterAsyncReq>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"SessionKeyParameterAsyncReq"})"
    }

    override fun fromJson(reader: JsonReader): SessionKeyParameterAsyncReq {
        var paramReqAdapter: SessionKeyParameterAsyncReq.SessionKeyReq? = null
        var nameAdapter: DataLayerCommandType? = null
        var idAdapter: String? = null
        // A set bit i means constructor parameter i was not read; param has no default, so its bit
        // 0 is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    paramReqAdapter = paramAdapter.fromJson(reader)
                    if (paramReqAdapter == null) {
                        throw JsonErrorHelper.unexpectedNull("param_", "param", reader)
                    }
                }
                1 -> {
                    nameAdapter = this.nameAdapter.fromJson(reader)
                    if (nameAdapter == null) {
                        throw JsonErrorHelper.unexpectedNull("name", "name", reader)
                    }
                    // Clears bit 1 for name, so -1 becomes 0xfffffffd.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    idAdapter = this.idAdapter.fromJson(reader)
                    if (idAdapter == null) {
                        throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                    }
                    // Clears bit 2 for id; after both reads the mask is 0xfffffff9.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read, so the primary constructor can be used directly
        return if (mask0 == 0xfffffff9.toInt()) {
            // Example: with name and id both read, -1 with bits 1 and 2 cleared equals 0xfffffff9.
            // The !! cannot fail here because each read throws on null, while a missing param
            // still throws missingProperty in either branch.
            SessionKeyParameterAsyncReq(
                paramReqAdapter ?: throw JsonErrorHelper.missingProperty(
                    "param_",
                    "param",
                    reader
                ),
                nameAdapter!!,
                idAdapter!!
            )
        } else {
            // Looks up the constructor that takes the three properties plus the int mask and the
            // marker type; the mask tells it which defaults to apply.
            val constructorRef = this.constructorRef ?: SessionKeyParameterAsyncReq::class.java.getDeclaredConstructor(
                SessionKeyParameterAsyncReq.SessionKeyReq::class.java,
                DataLayerCommandType::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Example: JSON holding only param leaves mask0 at -1, so the name and id slots get
            // null and are replaced by FETCH_SESSION_KEY and a new random id.
            constructorRef.newInstance(
                paramReqAdapter ?: throw JsonErrorHelper.missingProperty(
                    "param_",
                    "param",
                    reader
                ), nameAdapter, idAdapter, mask0, null as? Int
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SessionKeyParameterAsyncReq?) {
            // Null input is rejected rather than written as JSON null; callers that need null
            // output must wrap the adapter with nullSafe().
            if (value == null) {
                throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
                )
            }
            writer.beginObject()
            writer.name("param")
            this.paramAdapter.toJson(writer, value.param)
            writer.name("name")
            this.nameAdapter.toJson(writer, value.name)
            writer.name("id")
            this.idAdapter.toJson(writer, value.id)
            writer.endObject()
    }

}
