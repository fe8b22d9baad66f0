/*
 * Reads and writes the JSON for SetNoteStructureParameterAsyncReq.Note, whose three keys all have
 * defaults tracked in a bit mask. Values read as null are stored without a check, so the mask
 * records only which keys appeared. When all three appeared it calls the plain constructor;
 * otherwise the cached default-arguments constructor applies defaults to the missing ones. toJson
 * writes guid, noteGuid and linkType in that order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class SetNoteStructureParameterAsyncReq_NoteJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetNoteStructureParameterAsyncReq.Note>() {
    private val options: JsonReader.Options = JsonReader.Options.of("guid", "noteGuid", "linkType")

    /**
     * This one adapter serves both guid and noteGuid.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "guid")

    /**
     * The boxed Integer type lets linkType be carried as a nullable Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer::class.javaObjectType, emptySet(), "linkType")

    /**
     * It is resolved on the first read that is missing a key, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<SetNoteStructureParameterAsyncReq.Note>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(SetNoteStructureParameterAsyncReq.Note)"

    override fun fromJson(reader: JsonReader): SetNoteStructureParameterAsyncReq.Note {
        reader.beginObject()
        var guid: String? = null
        var noteGuid: String? = null
        var linkType: Int? = null
        // Each cleared bit marks a defaulted property that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys and their values are dropped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    guid = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    noteGuid = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    // A JSON null here is kept as null, unlike the boolean in the config adapter,
                    // which throws.
                    linkType = intAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, so every key was present; a payload without linkType
        // leaves mask -4 with bit 2 set, and the fallback constructor supplies linkType's default.
        return if (mask == -8) {
            SetNoteStructureParameterAsyncReq.Note(
                guid,
                noteGuid,
                linkType
            )
        } else {
            val constructorRef = this.constructorRef ?: SetNoteStructureParameterAsyncReq.Note::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Integer::class.javaObjectType,
                    Integer.TYPE,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, which exists only to distinguish the
            // synthetic constructor's signature.
            constructorRef.newInstance(guid, noteGuid, linkType, mask, null )
        }
    }

    override fun toJson(writer: JsonWriter, value: SetNoteStructureParameterAsyncReq.Note?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("guid")
        stringAdapter.toJson(writer, value.guid)
        writer.name("noteGuid")
        stringAdapter.toJson(writer, value.noteGuid)
        writer.name("linkType")
        intAdapter.toJson(writer, value.linkType)
        writer.endObject()
    }
}
