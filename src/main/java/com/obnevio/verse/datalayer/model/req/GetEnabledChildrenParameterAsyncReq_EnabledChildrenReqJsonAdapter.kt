/*
 * Converts EnabledChildrenReq to and from a JSON object with the keys spaceGuid, guid and
 * shareFromGuid using Moshi. fromJson accepts the keys in any order and skips unknown ones. It
 * clears a bit in an int mask for each of guid and shareFromGuid that appears. If both appeared it
 * calls the constructor directly; otherwise it calls a cached reflective constructor that fills in
 * defaults for whichever were absent. toJson writes the three keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.req.GetEnabledChildrenParameterAsyncReq.EnabledChildrenReq
import java.io.IOException
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GetEnabledChildrenParameterAsyncReq_EnabledChildrenReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EnabledChildrenReq>() {
    /**
     * selectName returns the index of the matched key in this list, so the when branches 0, 1 and
     * 2 below depend on this exact order.
     */
    private val options: Options = Options.of("spaceGuid", "guid", "shareFromGuid")
    private val spaceGuidAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "spaceGuid"
    )
    /**
     * This one adapter serves both guid and shareFromGuid, since both are nullable strings; a JSON
     * null for either is stored as null rather than rejected.
     */
    private val guidAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "guid"
    )

    /**
     * Filled on the first pass through the defaults path and reused afterwards; Volatile makes the
     * write visible to other threads, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EnabledChildrenReq>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(GetEnabledChildrenParameterAsyncReq.EnabledChildrenReq)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): EnabledChildrenReq {
        var spaceGuid: String? = null
        var guid: String? = null
        var shareFromGuid: String? = null
        reader.beginObject()
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their whole value, so the reader stays
            // positioned on the next name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // spaceGuid is required: an explicit JSON null fails here with unexpectedNull,
                    // while an absent key fails after the loop with missingProperty.
                    spaceGuid = spaceGuidAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "spaceGuid",
                        "spaceGuid",
                        reader
                    )
                }
                1 -> {
                    guid = guidAdapter.fromJson(reader)
                    mask =
                        mask and 0xfffffffd.toInt()
                }
                2 -> {
                    shareFromGuid = guidAdapter.fromJson(reader)
                    mask =
                        mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()

        // -0b0111 is -7, all bits set except bits 1 and 2, so this is true only when both guid and
        // shareFromGuid were read. For example, JSON with only spaceGuid and guid leaves the mask
        // at -3 and takes the else branch.
        return if (mask == -0b0111) {
            EnabledChildrenReq(
                spaceGuid = spaceGuid
                    ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
                guid = guid,
                shareFromGuid = shareFromGuid
            )
        } else {
            // This matches Kotlin's defaults constructor: the real parameters, then the mask, then
            // a marker. A bit still set in the mask makes that parameter take its default, so the
            // null passed for an absent key is ignored.
            val constructor = constructorRef
                ?: EnabledChildrenReq::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it }
            constructor.newInstance(
                spaceGuid
                    ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
                guid,
                shareFromGuid,
                mask,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: EnabledChildrenReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value.spaceGuid)
        writer.name("guid")
        guidAdapter.toJson(writer, value.guid)
        writer.name("shareFromGuid")
        guidAdapter.toJson(writer, value.shareFromGuid)
        writer.endObject()
    }

}
