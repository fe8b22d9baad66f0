/*
 * Converts GetNoteGroupByIsEnabledParameterAsyncReq to and from JSON objects with the keys param,
 * name and id, handing each value to an adapter taken from the supplied Moshi instance. While
 * reading, fromJson records in an Int bitmask which of the defaulted fields were present. It then
 * builds the object through the plain constructor or, when a default is needed, through Kotlin's
 * defaults-aware constructor, which is found by reflection and cached in constructorRef. param is
 * required; name and id fall back to their declared defaults.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor

@Suppress("AddVarianceModifier")
public class GetNoteGroupByIsEnabledParameterAsyncReqJsonAdapter(moshi: Moshi) :
        JsonAdapter<GetNoteGroupByIsEnabledParameterAsyncReq>() {
    /**
     * The key order fixes the indices that selectName returns: 0 is param, 1 is name, 2 is id, and
     * -1 is any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<GetNoteGroupByIsEnabledParameterAsyncReq.GetNoteGroupByIsEnabledReq?>
            = moshi.adapter(GetNoteGroupByIsEnabledParameterAsyncReq.GetNoteGroupByIsEnabledReq::class.java, emptySet(),"param")
    private val dataLayerCommandTypeAdapter: JsonAdapter<DataLayerCommandType?> =
            moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    @Volatile
    private var constructorRef: Constructor<GetNoteGroupByIsEnabledParameterAsyncReq>? = null

    override fun fromJson(reader: JsonReader): GetNoteGroupByIsEnabledParameterAsyncReq {
        var param_: GetNoteGroupByIsEnabledParameterAsyncReq.GetNoteGroupByIsEnabledReq? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        // The mask starts with all bits set. Clearing bit 1 marks name as read and clearing bit 2
        // marks id as read; param has no default, so it gets no bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    param_ =
                            paramAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "param_", "param",
                                    reader)
                }

                1 -> {
                    // An explicit JSON null for name throws instead of falling back to the
                    // default.
                    name = dataLayerCommandTypeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }

                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1 and 2 cleared is -7, which means both name and id were read and no
        // default is needed.
        return if (mask0 == -7) {
            GetNoteGroupByIsEnabledParameterAsyncReq(
                    param = param_ ?: throw Util.missingProperty("param_", "param",
                            reader),
                    name = name as DataLayerCommandType,
                    id = id as String
            )
        } else {
            // Otherwise the mask is passed to the defaults constructor, where a bit that is still
            // set means "use the default". For example, if name was read but id was absent, the
            // mask is -3, so id becomes a new UUID.
            @Suppress("UNCHECKED_CAST")
            val constructor: Constructor<GetNoteGroupByIsEnabledParameterAsyncReq> =
                    this.constructorRef ?:
                    GetNoteGroupByIsEnabledParameterAsyncReq::class.java.getDeclaredConstructor(
                    GetNoteGroupByIsEnabledParameterAsyncReq.GetNoteGroupByIsEnabledReq::class.java,
                            DataLayerCommandType::class.java, String::class.java, Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            constructor.newInstance(
                    param_ ?: throw Util.missingProperty("param_", "param", reader),
                    name, id, mask0, null)
        }
    }

    /**
     * Writes all three keys in a fixed order. A null value throws, and the message points to
     * nullSafe() for nullable use.
     */
    override fun toJson(writer: JsonWriter, value_: GetNoteGroupByIsEnabledParameterAsyncReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("param")
        paramAdapter.toJson(writer, value_.param)
        writer.name("name")
        dataLayerCommandTypeAdapter.toJson(writer, value_.name)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("GetNoteGroupByIsEnabledParameterAsyncReq")
                .append(')')
    }
}
