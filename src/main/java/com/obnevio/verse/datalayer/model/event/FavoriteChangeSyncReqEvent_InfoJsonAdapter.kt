/*
 * Moshi adapter that reads and writes Info as a JSON object with noteGuid and isFavorite, using
 * the String and Boolean adapters Moshi provides. Both keys are required. A missing key raises
 * missingProperty, an explicit null raises unexpectedNull, and unknown keys are skipped. toJson
 * always writes noteGuid first, then isFavorite.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class FavoriteChangeSyncReqEvent_InfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavoriteChangeSyncReqEvent.Info>() {

    /**
     * The position of each name fixes the index selectName returns: 0 for noteGuid, 1 for
     * isFavorite. Reordering these names means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "noteGuid",
        "isFavorite"
    )

    private val noteGuidAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "noteGuid")
    private val isFavoriteAdapter: JsonAdapter<Boolean> = moshi
        .adapter(Boolean::class.java, emptySet(), "isFavorite")

    override fun toString(): String = "GeneratedJsonAdapter(FavoriteChangeSyncReqEvent.Info)"

    override fun fromJson(reader: JsonReader): FavoriteChangeSyncReqEvent.Info {
        var noteGuid: String? = null
        // Nullable so that an absent key can be told apart from a false value.
        var isFavorite: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> noteGuid = noteGuidAdapter.fromJson(reader)
                    ?: throw unexpectedNull("noteGuid", "noteGuid", reader)

                1 -> isFavorite = isFavoriteAdapter.fromJson(reader)
                    ?: throw unexpectedNull("isFavorite", "isFavorite", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after endObject, so key order in the input does not matter;
        // {"isFavorite":true,"noteGuid":"a"} gives Info("a", true).
        return FavoriteChangeSyncReqEvent.Info(
            noteGuid = noteGuid ?: throw missingProperty("noteGuid", "noteGuid", reader),
            isFavorite = isFavorite ?: throw missingProperty("isFavorite", "isFavorite", reader)
        )
    }


    override fun toJson(writer: JsonWriter, value: FavoriteChangeSyncReqEvent.Info?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("noteGuid")
        noteGuidAdapter.toJson(writer, value.noteGuid)
        writer.name("isFavorite")
        isFavoriteAdapter.toJson(writer, value.isFavorite)
        writer.endObject()
    }
}
