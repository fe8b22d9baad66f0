/*
 * Maps UnobservePermissionSyncReq to and from a JSON object with the keys shareMode, spaceGuid and
 * noteGuid. The share mode goes through whatever adapter Moshi supplies for PermissionShareMode,
 * and a single String adapter handles both GUIDs. This adapter neither reads nor writes the
 * command type, which the constructor always sets. Every property is required, so a null value
 * fails while reading, and a missing one fails when the object is built.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class UnobservePermissionSyncReqJsonAdapter(moshi: Moshi) :
        JsonAdapter<UnobservePermissionSyncReq>() {
    /**
     * These indices must stay aligned with the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shareMode", "spaceGuid", "noteGuid")

    private val shareModeAdapter: JsonAdapter<PermissionShareMode> =
            moshi.adapter(PermissionShareMode::class.java, emptySet(), "shareMode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "spaceGuid")

    public override fun fromJson(reader: JsonReader): UnobservePermissionSyncReq {
        var shareMode: PermissionShareMode? = null
        var spaceGuid: String? = null
        var noteGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Key order in the JSON does not matter. If a key repeats, the last value read is the
            // one kept.
            when (reader.selectName(options)) {
                0 -> {
                    shareMode = shareModeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("shareMode", "shareMode", reader)
                }
                1 -> {
                    spaceGuid = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("spaceGuid", "spaceGuid", reader)
                }
                2 -> {
                    noteGuid = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("noteGuid", "noteGuid", reader)
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after the whole object has been consumed. When several keys are
        // missing, the first absent one in the order shareMode, spaceGuid, noteGuid is reported.
        return UnobservePermissionSyncReq(
                shareMode = shareMode ?: throw Util.missingProperty("shareMode", "shareMode", reader),
                spaceGuid = spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
                noteGuid = noteGuid ?: throw Util.missingProperty("noteGuid", "noteGuid", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: UnobservePermissionSyncReq?): Unit {
        // A null request is refused here, so any nullable handling has to come from the wrapped
        // adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shareMode")
        shareModeAdapter.toJson(writer, value_.shareMode)
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)
        writer.name("noteGuid")
        stringAdapter.toJson(writer, value_.noteGuid)
        writer.endObject()
    }

    public override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("UnobservePermissionSyncReq").append(')')
    }
}
