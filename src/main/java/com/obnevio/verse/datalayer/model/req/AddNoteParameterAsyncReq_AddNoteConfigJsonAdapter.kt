/*
 * Converts AddNoteParameterAsyncReq.AddNoteConfig to and from JSON objects with the keys
 * anchorSlotGuid, mode, note and syncStructureInnerNote. fromJson marks in a bit mask which
 * optional properties were present. It then builds the object with the primary constructor when
 * all three were read, or otherwise with a cached reflective default-aware constructor. Only note
 * is required, and a missing or null note throws. toJson writes the four keys in declaration
 * order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
public class AddNoteParameterAsyncReq_AddNoteConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddNoteParameterAsyncReq.AddNoteConfig>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("anchorSlotGuid", "mode", "note", "syncStructureInnerNote")

    /**
     * One String adapter serves both anchorSlotGuid and mode, since they share a type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "anchorSlotGuid")

    private val noteAdapter: JsonAdapter<AddNoteParameterAsyncReq.Note> =
        moshi.adapter(AddNoteParameterAsyncReq.Note::class.java, emptySet(), "note")

    /**
     * Uses the object Boolean type, matching the nullable property and the constructor parameter
     * type looked up below.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "syncStructureInnerNote")

    @Volatile
    private var constructorRef: Constructor<AddNoteParameterAsyncReq.AddNoteConfig>? = null

    override fun fromJson(reader: JsonReader): AddNoteParameterAsyncReq.AddNoteConfig {
        var anchorSlotGuid: String? = null
        var mode: String? = null
        var note: AddNoteParameterAsyncReq.Note? = null
        var syncStructureInnerNote: Boolean? = null
        // Bits 0, 1 and 3 stand for anchorSlotGuid, mode and syncStructureInnerNote; bit 2 (note)
        // is never cleared, because note has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted here and still clears the bit, so the property is
                    // set to null explicitly rather than defaulted.
                    anchorSlotGuid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    mode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2).inv()
                }
                2 -> {
                    note = noteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("note", "note",
                        reader)
                }
                3 -> {
                    syncStructureInnerNote = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and (8).inv()
                }
            }
        }
        reader.endObject()
        // -12 is -1 with bits 0, 1 and 3 cleared (1 + 2 + 8 = 11), so every optional key appeared.
        // Example: reading only note and mode gives -1 and ~2 = -3, so the else branch runs and
        // anchorSlotGuid and syncStructureInnerNote take their defaults.
        return if (mask0 == (-12)) {
            AddNoteParameterAsyncReq.AddNoteConfig(
                anchorSlotGuid = anchorSlotGuid,
                mode = mode,
                note = note ?: throw Util.missingProperty("note", "note", reader),
                syncStructureInnerNote = syncStructureInnerNote
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AddNoteParameterAsyncReq.AddNoteConfig> =
                this.constructorRef ?:
                    AddNoteParameterAsyncReq.AddNoteConfig::class.java.getDeclaredConstructor(String::class.java, String::class.java, AddNoteParameterAsyncReq.Note::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    		this.constructorRef = it
                        }
            // The trailing null fills the marker parameter, and a missing note throws before the
            // constructor runs.
            localConstructor.newInstance(
                anchorSlotGuid,
                mode,
                note ?: throw Util.missingProperty("note", "note", reader),
                syncStructureInnerNote,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddNoteParameterAsyncReq.AddNoteConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("anchorSlotGuid")
        stringAdapter.toJson(writer, value_.anchorSlotGuid)
        writer.name("mode")
        stringAdapter.toJson(writer, value_.mode)
        writer.name("note")
        noteAdapter.toJson(writer, value_.note)
        writer.name("syncStructureInnerNote")
        booleanAdapter.toJson(writer, value_.syncStructureInnerNote)
        writer.endObject()
    }

    public override fun toString(): String = buildString(90) {
        append("GeneratedJsonAdapter(").append("AddNoteParameterAsyncReq.AddNoteConfig")
        append(')')
    }
}
