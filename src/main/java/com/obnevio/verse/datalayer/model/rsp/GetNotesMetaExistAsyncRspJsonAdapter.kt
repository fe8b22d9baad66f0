/*
 * Converts GetNotesMetaExistAsyncRsp to and from a JSON object with the keys "id" and "result".
 * The nested result is handed to the adapter that Moshi supplies for Result.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.`internal`.Util

class GetNotesMetaExistAsyncRspJsonAdapter(
  moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<GetNotesMetaExistAsyncRsp>() {
  /**
   * The index of each key in this list is the value that selectName returns, and the branches in
   * fromJson depend on it.
   */
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("id", "result")

  private val idAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
      moshi.adapter<kotlin.String>(kotlin.String::class.java, emptySet(), "id")

  private val resultAdapter: com.squareup.moshi.JsonAdapter<GetNotesMetaExistAsyncRsp.Result?> =
      moshi.adapter<GetNotesMetaExistAsyncRsp.Result?>(GetNotesMetaExistAsyncRsp.Result::class.java,
      emptySet(), "result")

  public override fun toString(): kotlin.String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GetNotesMetaExistAsyncRsp").append(')')
  }

  public override fun fromJson(reader: com.squareup.moshi.JsonReader): GetNotesMetaExistAsyncRsp {
    var id: kotlin.String? = null
    var result: GetNotesMetaExistAsyncRsp.Result? = null
    reader.beginObject()
    // Unknown keys are skipped. If a key appears twice, the later value overwrites the earlier
    // one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for id throws here. An absent id throws later, when the object is
        // built.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // result may be null or absent, and either case leaves it null.
        1 -> result = resultAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return GetNotesMetaExistAsyncRsp(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      result = result,
    )
  }

  /**
   * Throws when given a null response. Otherwise it always writes both keys, in the order id and
   * then result.
   */
  public override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: GetNotesMetaExistAsyncRsp?):
      Unit {
    if (value_ == null) {
      throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("result")
    resultAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
