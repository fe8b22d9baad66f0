/*
 * Converts FetchSharedNotesParameterAsyncReq to and from a JSON object with the keys "param",
 * "name" and "id". The payload is delegated to a Moshi adapter resolved for FetchSharedNotesReq.
 * Reading collects the three fields in any order, skips unknown keys and builds the request at the
 * end. There, "param" is mandatory while name and id fall back to the constructor's defaults.
 * Writing always emits all three keys.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.FetchSharedNotesParameterAsyncReq.FetchSharedNotesReq
import java.util.UUID

public class FetchSharedNotesParameterAsyncReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FetchSharedNotesParameterAsyncReq>() {
  /**
   * The position of each key here is the index selectName returns, so it must match the branches
   * of the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

  private val paramAdapter: JsonAdapter<FetchSharedNotesReq> =
      moshi.adapter(FetchSharedNotesReq::class.java, emptySet(), "param")

  private val nameAdapter: JsonAdapter<DataLayerCommandType> =
      moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  public override fun fromJson(reader: JsonReader): FetchSharedNotesParameterAsyncReq {
    var param_: FetchSharedNotesReq? = null
    var name: DataLayerCommandType? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but holds an explicit JSON null is rejected. Only a missing name
        // or id gets a default.
        0 -> param_ = paramAdapter.fromJson(reader) ?: throw unexpectedNull("param_", "param",
            reader)
        1 -> name = nameAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        2 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "param" throws. A missing "id" gets a fresh random UUID, so decoding the same
    // id-less JSON twice produces two different ids.
    return FetchSharedNotesParameterAsyncReq(
        param = param_ ?: throw missingProperty("param_", "param", reader),
        name = name ?: DataLayerCommandType.SHARED_NOTES,
        id = id ?: UUID.randomUUID().toString()
    )
  }

  @SuppressWarnings("DEPRECATION")
  public override fun toJson(writer: JsonWriter, value_: FetchSharedNotesParameterAsyncReq?) {
    // Null input is refused outright instead of writing JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("param")
    paramAdapter.toJson(writer, value_.param)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("FetchSharedNotesParameterAsyncReq").append(')') }
}
