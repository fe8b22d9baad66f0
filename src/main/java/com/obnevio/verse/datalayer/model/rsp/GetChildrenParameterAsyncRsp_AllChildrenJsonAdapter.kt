/*
 * Converts AllChildren to and from a JSON object with required "spaceGuid" and "childrenNotes"
 * keys. The notes list is handled by a Moshi adapter for List<Note>, so each element is decoded by
 * the adapter Moshi supplies for Note. Reading accepts keys in any order and skips unknown ones;
 * writing emits spaceGuid then childrenNotes.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.obnevio.verse.datalayer.model.note.Note
import com.obnevio.verse.datalayer.model.rsp.GetChildrenParameterAsyncRsp.AllChildren
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class GetChildrenParameterAsyncRsp_AllChildrenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AllChildren>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "childrenNotes")

    private val spaceGuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    /**
     * Built from a parameterized List<Note> type so Moshi resolves an adapter that decodes each
     * element as a Note rather than an untyped list.
     */
    private val childrenNotesAdapter: JsonAdapter<List<Note>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Note::class.java), emptySet(), "childrenNotes")

    override fun toString(): String = "GeneratedJsonAdapter(GetChildrenParameterAsyncRsp.AllChildren)"

    override fun fromJson(reader: JsonReader): AllChildren {
        val localReader = reader
        var spaceGuid: String? = null
        var childrenNotes: List<Note>? = null
        localReader.beginObject()
        while (localReader.hasNext()) {
            when (localReader.selectName(this.options)) {
                -1 -> {
                    localReader.skipName()
                    localReader.skipValue()
                }
                0 -> {
                    spaceGuid = spaceGuidAdapter.fromJson(localReader)
                    if (spaceGuid == null) {
                        throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", localReader)
                    }
                }
                1 -> {
                    // An empty array [] yields an empty list and passes; only a JSON null or a
                    // failing element stops parsing here.
                    childrenNotes = childrenNotesAdapter.fromJson(localReader)
                    if (childrenNotes == null) {
                        throw JsonErrorHelper.unexpectedNull("childrenNotes", "childrenNotes", localReader)
                    }
                }
            }
        }
        localReader.endObject()
        // Both required checks run after endObject; with {"spaceGuid":"a"} the loop ends with
        // childrenNotes still null and the second check throws.
        if (spaceGuid == null) {
            throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", localReader)
        }
        if (childrenNotes == null) {
            throw JsonErrorHelper.missingProperty("childrenNotes", "childrenNotes", localReader)
        }
        return AllChildren(
            spaceGuid = spaceGuid,
            childrenNotes = childrenNotes
        )
    }

    override fun toJson(writer: JsonWriter, value: AllChildren?) {
        val localValue = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        val localWriter = writer
        localWriter.beginObject()
        localWriter.name("spaceGuid")
        spaceGuidAdapter.toJson(localWriter, localValue.spaceGuid)
        // The list adapter writes the notes as a JSON array in list order, each element through
        // the Note adapter.
        localWriter.name("childrenNotes")
        childrenNotesAdapter.toJson(localWriter, localValue.childrenNotes)
        localWriter.endObject()
    }
}
