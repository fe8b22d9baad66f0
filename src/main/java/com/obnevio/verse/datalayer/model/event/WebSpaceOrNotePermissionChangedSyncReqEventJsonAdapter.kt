/*
 * Converts WebSpaceOrNotePermissionChangedSyncReqEvent to and from a JSON object with four
 * required keys. Moshi adapters for the permission type, the share mode and String are created
 * once at construction. The single String adapter serves both "spaceGuid" and "noteGuid". fromJson
 * fills nullable locals as keys arrive in any order and skips unknown keys. Only after the closing
 * brace does it check that all four keys were present, so an explicit null fails with
 * unexpectedNull and an absent key with missingProperty. toJson writes the keys in option order.
 */
package com.obnevio.verse.datalayer.model.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.req.PermissionShareMode
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class WebSpaceOrNotePermissionChangedSyncReqEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebSpaceOrNotePermissionChangedSyncReqEvent>() {
    /**
     * selectName returns the position in this list: permission 0, shareMode 1, spaceGuid 2,
     * noteGuid 3. The when branches and their error names rely on this order.
     */
    private val options = JsonReader.Options.of("permission", "shareMode", "spaceGuid", "noteGuid")
    private val permissionAdapter =
        moshi.adapter<PermissionChangedType>(PermissionChangedType::class.java, emptySet(), "permission")
    private val shareModeAdapter =
        moshi.adapter<PermissionShareMode>(PermissionShareMode::class.java, emptySet(), "shareMode")

    /**
     * Plain String adapter. The name "spaceGuid" passed here only labels it, and the same adapter
     * also reads and writes noteGuid.
     */
    private val spaceGuidAdapter = moshi.adapter<String>(String::class.java, emptySet(), "spaceGuid")

    // 把json object 转 WebSpaceOrNotePermissionChangedSyncReqEvent object
    override fun fromJson(reader: JsonReader): WebSpaceOrNotePermissionChangedSyncReqEvent {
        var permission: PermissionChangedType? = null
        var shareMode: PermissionShareMode? = null
        var spaceGuid: String? = null
        var noteGuid: String? = null

        // begin读取json对象，开始从 {
        reader.beginObject()
        while (reader.hasNext()) {
            // The order of the branches in when does not matter, because each index matches
            // exactly one key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its whole value are consumed so that the next
                    // hasNext call sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    permission = permissionAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("permission", "permission", reader)
                }

                1 -> {
                    shareMode = shareModeAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("shareMode", "shareMode", reader)
                }

                2 -> {
                    spaceGuid = spaceGuidAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
                }

                3 -> {
                    // A repeated key overwrites the earlier value.
                    noteGuid = spaceGuidAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("noteGuid", "noteGuid", reader)
                }

            }
        }
        // end读取json对象，结束到 }
        reader.endObject()
        // Every property is required, so the constructor is called directly and the first missing
        // property in parameter order is reported. For example, JSON with only "permission" and
        // "noteGuid" fails naming shareMode.
        return WebSpaceOrNotePermissionChangedSyncReqEvent(
            permission = permission ?: throw JsonErrorHelper.missingProperty(
                "permission", "permission", reader
            ),
            shareMode = shareMode ?: throw JsonErrorHelper.missingProperty(
                "shareMode", "shareMode", reader
            ),
            spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty(
                "spaceGuid", "spaceGuid", reader
            ),
            noteGuid = noteGuid ?: throw JsonErrorHelper.missingProperty(
                "noteGuid", "noteGuid", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: WebSpaceOrNotePermissionChangedSyncReqEvent?) {
        // A null event is rejected here, so callers that need null output must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("permission")
        permissionAdapter.toJson(writer, value.permission)
        writer.name("shareMode")
        shareModeAdapter.toJson(writer, value.shareMode)
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value.spaceGuid)
        writer.name("noteGuid")
        spaceGuidAdapter.toJson(writer, value.noteGuid)
        writer.endObject()
    }

    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("WebSpaceOrNotePermissionChangedSyncReqEvent")
        append(')')
    }
}
