/*
 * Reads and writes the JSON object for SetNoteStructureParameterAsyncReq.AddLinkNoteConfig, which
 * has four keys, using adapters for strings, the nested note and the boolean that it gets from
 * Moshi at construction. fromJson records in a bit mask which defaulted keys appeared. When all of
 * them appeared it calls the plain constructor; otherwise it calls the Kotlin default-arguments
 * constructor, found by reflection and cached, so absent properties take their declared defaults.
 * The note key is required on both paths, and toJson writes all four keys in a fixed order.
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
class SetNoteStructureParameterAsyncReq_AddLinkNoteConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetNoteStructureParameterAsyncReq.AddLinkNoteConfig>() {
    /**
     * The index order here is the order the when branches match: 0 anchorSlotGuid, 1 mode, 2 note,
     * 3 syncStructureInnerNote.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("anchorSlotGuid", "mode", "note", "syncStructureInnerNote")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "anchorSlotGuid")

    private val noteAdapter: JsonAdapter<SetNoteStructureParameterAsyncReq.Note> =
        moshi.adapter(SetNoteStructureParameterAsyncReq.Note::class.java, emptySet(), "note")

    /**
     * This uses the primitive boolean type, so the result is checked for null before it is unboxed
     * into syncStructureInnerNote.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "syncStructureInnerNote")

    /**
     * It is filled on the first read that lacks a defaulted key; two threads racing only repeat
     * the same lookup and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SetNoteStructureParameterAsyncReq.AddLinkNoteConfig>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(SetNoteStructureParameterAsyncReq.AddLinkNoteConfig)"

    override fun fromJson(
        reader: JsonReader,
    ): SetNoteStructureParameterAsyncReq.AddLinkNoteConfig {
        reader.beginObject()
        var anchorSlotGuid: String? = null
        var mode: String? = null
        var note: SetNoteStructureParameterAsyncReq.Note? = null
        // false is kept only when the key is absent, and then bit 3 stays set so the constructor
        // replaces it with its declared default.
        var syncStructureInnerNote = false
        // Each cleared bit marks a defaulted property that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // anchorSlotGuid and mode keep whatever the adapter returns, null included;
                    // the mask records only that the key was present.
                    mask = mask and 1.inv()
                    anchorSlotGuid = stringAdapter.fromJson(reader)
                }

                1 -> {
                    mask = mask and 2.inv()
                    mode = stringAdapter.fromJson(reader)
                }

                2 -> {
                    // note has no mask bit; it is checked for a JSON null here and for absence
                    // after the loop.
                    note = noteAdapter.fromJson(reader)
                    if (note == null) {
                        throw JsonErrorHelper.unexpectedNull(
                            "note",
                            "note",
                            reader
                        )
                    }
                }

                3 -> {
                    val v = booleanAdapter.fromJson(reader)
                    if (v == null) {
                        throw JsonErrorHelper.unexpectedNull(
                            "syncStructureInnerNote",
                            "syncStructureInnerNote",
                            reader
                        )
                    } else {
                        syncStructureInnerNote = v
                    }
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // -12 is -1 with bits 0, 1 and 3 cleared (-1 - 1 - 2 - 8), meaning anchorSlotGuid, mode
        // and syncStructureInnerNote were all present, so no default is needed.
        return if (mask == -12) {
            if (note == null) {
                throw JsonErrorHelper.missingProperty(
                    "note",
                    "note",
                    reader
                )
            }
            SetNoteStructureParameterAsyncReq.AddLinkNoteConfig(
                anchorSlotGuid,
                mode,
                note,
                syncStructureInnerNote
            )
        } else {
            // The synthetic constructor takes the four values plus the mask and a marker, and each
            // set bit makes it use that parameter's default; for example, JSON with only
            // anchorSlotGuid and note leaves mask -2, so mode and syncStructureInnerNote take
            // their defaults.
            val constructorRef = this.constructorRef ?: SetNoteStructureParameterAsyncReq.AddLinkNoteConfig::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    SetNoteStructureParameterAsyncReq.Note::class.java,
                    Boolean::class.java,
                    Integer.TYPE,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            constructorRef
                .newInstance(anchorSlotGuid, mode, if (note == null) throw JsonErrorHelper.missingProperty(
                    "note",
                    "note",
                    reader
                ) else note, syncStructureInnerNote, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SetNoteStructureParameterAsyncReq.AddLinkNoteConfig?) {
        // A null value is rejected rather than written; a nullable value needs the nullSafe
        // wrapper.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("anchorSlotGuid")
        stringAdapter.toJson(writer, value.anchorSlotGuid)
        writer.name("mode")
        stringAdapter.toJson(writer, value.mode)
        writer.name("note")
        noteAdapter.toJson(writer, value.note)
        writer.name("syncStructureInnerNote")
        booleanAdapter.toJson(writer, value.syncStructureInnerNote)
        writer.endObject()
    }
}
