/*
 * Converts SharedNotes to and from a JSON object whose only required key, data, holds an array of
 * notes. The array goes through a list adapter that Moshi builds from the parameterized List type,
 * so reading each element is left to that adapter and the Note adapter. Unknown keys are skipped.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.obnevio.verse.datalayer.model.note.Note

@Suppress("unused", "DEPRECATION")
class FetchSharedNotesParameterAsyncRsp_SharedNotesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchSharedNotesParameterAsyncRsp.SharedNotes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Java types carry no nullability, so the element type requested here is plain Note even though
   * the field is declared as List<Note?>.
   */
  private val listOfNoteAdapter: JsonAdapter<List<Note?>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Note::class.java), emptySet(), "data")

  override fun fromJson(reader: JsonReader): FetchSharedNotesParameterAsyncRsp.SharedNotes {
    var data: List<Note?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = listOfNoteAdapter.fromJson(reader) ?: throw
          // The reported property name is data_ while the JSON key is data, and both appear in the
          // exception message.
          Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FetchSharedNotesParameterAsyncRsp.SharedNotes(
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchSharedNotesParameterAsyncRsp.SharedNotes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfNoteAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchSharedNotesParameterAsyncRsp.SharedNotes)"
}
