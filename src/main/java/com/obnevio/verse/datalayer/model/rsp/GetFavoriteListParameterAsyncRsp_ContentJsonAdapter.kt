/*
 * Maps GetFavoriteListParameterAsyncRsp.Content to and from a JSON object whose single notes field
 * is an array of Note. The Moshi adapter for List<Note> parses and writes the elements, so each
 * note passes through the Note adapter that Moshi provides. The notes field must be present and
 * non-null, and any other field is skipped.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.obnevio.verse.datalayer.model.note.Note
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetFavoriteListParameterAsyncRsp_ContentJsonAdapter : JsonAdapter<GetFavoriteListParameterAsyncRsp.Content>
{
  private val options: JsonReader.Options
  private val listOfNoteAdapter: JsonAdapter<List<Note>>

  constructor(moshi: Moshi) : super() {
    // There is a single option, so selectName yields 0 for notes and -1 for any other name.
    this.options = JsonReader.Options.of("notes")
    // The parameterized List<Note> type keeps the element type, which a raw List class would lose.
    this.listOfNoteAdapter = moshi!!.adapter(
        (Types.newParameterizedType(java.util.List::class.java, com.obnevio.verse.datalayer.model.note.Note::class.java)),
        kotlin.collections.emptySet(), "notes")
  }

  override fun toString() = "GeneratedJsonAdapter(GetFavoriteListParameterAsyncRsp.Content)"

  
  override fun fromJson(reader: JsonReader): GetFavoriteListParameterAsyncRsp.Content {
    var notes: kotlin.collections.List<com.obnevio.verse.datalayer.model.note.Note>? = null;
    reader.beginObject();
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName();
          reader.skipValue()
        }

        // An empty array gives an empty list, and an explicit null is rejected here.
        0 -> notes = (this.listOfNoteAdapter.fromJson(reader) ?:
                throw JsonErrorHelper.unexpectedNull("notes", "notes", reader))
      }
    }
    reader.endObject();
    // This is thrown only when no notes key appeared before the object closed.
    return GetFavoriteListParameterAsyncRsp.Content(notes = (notes ?:
        throw JsonErrorHelper.missingProperty("notes", "notes", reader)));
  }

  
  override fun toJson(writer: JsonWriter, value: GetFavoriteListParameterAsyncRsp.Content?) {
    // Nulls are refused unless the adapter is wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notes")
    this.listOfNoteAdapter.toJson(writer, value.notes)
    writer.endObject()
  }
}
