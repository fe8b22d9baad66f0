/*
 * Converts an ObservePermissionSyncReq to and from a JSON object with three required keys:
 * shareMode, spaceGuid and noteGuid. Each value goes through a Moshi delegate adapter that is
 * looked up once, when the adapter is built. fromJson accepts the keys in any order, collects them
 * into local nullable variables and skips unknown keys. It builds the object only after the
 * closing brace, and only if all three keys were present. toJson always writes the three keys in a
 * fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@OptIn(ExperimentalStdlibApi::class)
internal class ObservePermissionSyncReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ObservePermissionSyncReq>() {
    /**
     * selectName returns each name's index in this list, and the when branches in fromJson rely on
     * that, so reordering these names would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shareMode", "spaceGuid", "noteGuid")

    private val shareModeAdapter: JsonAdapter<PermissionShareMode> =
        moshi.adapter(PermissionShareMode::class.java, emptySet(), "shareMode")

    /**
     * This one String adapter serves both spaceGuid and noteGuid; the "spaceGuid" argument only
     * labels it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    override fun fromJson(reader: JsonReader): ObservePermissionSyncReq {
        var shareMode: PermissionShareMode? = null
        var spaceGuid: String? = null
        var noteGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once with unexpectedNull rather than being
                // stored, and a repeated key simply overwrites the earlier value.
                0 -> shareMode =
                    shareModeAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "shareMode",
                        "shareMode",
                        reader,
                    )
                1 -> spaceGuid = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "spaceGuid",
                    "spaceGuid",
                    reader,
                )
                2 -> noteGuid = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "noteGuid",
                    "noteGuid",
                    reader,
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its whole value, nested or not, are consumed so
                    // that the loop stays aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is only checked here, after endObject, so {"shareMode":"SPACE","spaceGuid":"a"}
        // parses fully and then fails with missingProperty for noteGuid.
        return ObservePermissionSyncReq(
            shareMode = shareMode ?: throw missingProperty("shareMode", "shareMode", reader),
            spaceGuid = spaceGuid ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
            noteGuid = noteGuid ?: throw missingProperty("noteGuid", "noteGuid", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ObservePermissionSyncReq?,
    ) {
        // A null request is rejected outright; nullable values need the adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shareMode")
        shareModeAdapter.toJson(writer, value.shareMode)

        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value.spaceGuid)

        writer.name("noteGuid")
        stringAdapter.toJson(writer, value.noteGuid)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ObservePermissionSyncReq)"
}
