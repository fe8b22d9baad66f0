/*
 * Converts GetNotesMetaExistAsyncRsp.Content to and from a JSON object with the keys "notesMeta"
 * and "spaceGuid". The notesMeta list goes through a Moshi list adapter whose element type is
 * NotesMeta. Both keys are required: fromJson collects them in any order and checks for their
 * presence only after the whole object has been read.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.`internal`.Util

class GetNotesMetaExistAsyncRsp_ContentJsonAdapter(
  moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<GetNotesMetaExistAsyncRsp.Content>() {
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("notesMeta", "spaceGuid")

  /**
   * Building a parameterized List<NotesMeta> type tells Moshi the element type, so each array item
   * is parsed as a NotesMeta.
   */
  private val notesMetaAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<GetNotesMetaExistAsyncRsp.NotesMeta>>
      = moshi.adapter<kotlin.collections.List<GetNotesMetaExistAsyncRsp.NotesMeta>>(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java,
      GetNotesMetaExistAsyncRsp.NotesMeta::class.java), emptySet(), "notesMeta")

  private val spaceGuidAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
      moshi.adapter<kotlin.String>(kotlin.String::class.java, emptySet(), "spaceGuid")

  public override fun toString(): kotlin.String = buildString(55) {
      append("GeneratedJsonAdapter(").append("GetNotesMetaExistAsyncRsp.Content").append(')')
  }

  public override fun fromJson(reader: com.squareup.moshi.JsonReader):
      GetNotesMetaExistAsyncRsp.Content {
    var notesMeta: kotlin.collections.List<GetNotesMetaExistAsyncRsp.NotesMeta>? = null
    var spaceGuid: kotlin.String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for either key throws at once. An empty array is accepted and gives an empty
        // list.
        0 -> notesMeta = notesMetaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notesMeta", "notesMeta",
            reader)
        1 -> spaceGuid = spaceGuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spaceGuid", "spaceGuid",
            reader)
      }
    }
    reader.endObject()
    // A key absent from the object throws here. For example, {"notesMeta":[]} fails because
    // spaceGuid is missing.
    return GetNotesMetaExistAsyncRsp.Content(
      notesMeta = notesMeta ?: throw Util.missingProperty("notesMeta", "notesMeta", reader),
      spaceGuid = spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
    )
  }

  /**
   * Throws when given a null Content. Otherwise it writes notesMeta and then spaceGuid in a fixed
   * order.
   */
  public override fun toJson(writer: com.squareup.moshi.JsonWriter,
      value_: GetNotesMetaExistAsyncRsp.Content?): Unit {
    if (value_ == null) {
      throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notesMeta")
    notesMetaAdapter.toJson(writer, value_.notesMeta)
    writer.name("spaceGuid")
    spaceGuidAdapter.toJson(writer, value_.spaceGuid)
    writer.endObject()
  }
}
