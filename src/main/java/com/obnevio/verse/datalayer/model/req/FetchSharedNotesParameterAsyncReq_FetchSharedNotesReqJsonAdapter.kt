/*
 * Converts FetchSharedNotesReq to and from a JSON object with a single key, "sharedNoteGuidList".
 * The list is handled by a Moshi adapter for List<SharedNoteGuid>, which turns each element
 * through the SharedNoteGuid adapter registered with the same Moshi instance. Unknown keys are
 * skipped. The list key must be present and non-null.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.obnevio.verse.datalayer.model.req.FetchSharedNotesParameterAsyncReq.FetchSharedNotesReq
import com.obnevio.verse.datalayer.model.req.FetchSharedNotesParameterAsyncReq.SharedNoteGuid

public class FetchSharedNotesParameterAsyncReq_FetchSharedNotesReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FetchSharedNotesReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sharedNoteGuidList")

  /**
   * The parameterized type keeps the element type, so Moshi decodes each array item as a
   * SharedNoteGuid rather than a generic map.
   */
  private val sharedNoteGuidListAdapter: JsonAdapter<List<SharedNoteGuid>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SharedNoteGuid::class.java),
      emptySet(), "sharedNoteGuidList")

  public override fun fromJson(reader: JsonReader): FetchSharedNotesReq {
    var sharedNoteGuidList: List<SharedNoteGuid>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here, while an empty array such as [] is accepted and yields an
        // empty list.
        0 -> sharedNoteGuidList =
            sharedNoteGuidListAdapter.fromJson(reader) ?: throw unexpectedNull("sharedNoteGuidList",
            "sharedNoteGuidList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {} throws missingProperty, while {"sharedNoteGuidList":[]} returns a request with an empty
    // list.
    return FetchSharedNotesReq(
        sharedNoteGuidList = sharedNoteGuidList ?: throw
            missingProperty("sharedNoteGuidList", "sharedNoteGuidList", reader)
    )
  }

  @SuppressWarnings("DEPRECATION")
  public override fun toJson(writer: JsonWriter, value_: FetchSharedNotesReq?) {
    // Null input is refused instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sharedNoteGuidList")
    sharedNoteGuidListAdapter.toJson(writer, value_.sharedNoteGuidList)
    writer.endObject()
  }

  public override fun toString(): String = buildString(74) {
      append("GeneratedJsonAdapter(").append("FetchSharedNotesParameterAsyncReq.FetchSharedNotesReq").append(')') }
}
