/*
 * Converts a Resource to and from a JSON object with keys hash and uploadstate. Both fields are
 * required strings with no defaults, so reading ends in a direct constructor call, with no bit
 * mask or reflection. One string adapter serves both fields.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 */
class UpdateResourceReq_ResourceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateResourceReq.Resource>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hash", "uploadstate")

  /**
   * Although it is named after hash, this adapter is used for uploadstate too, since both fields
   * are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "hash")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("UpdateResourceReq.Resource").append(')') }

  public override fun fromJson(reader: JsonReader): UpdateResourceReq.Resource {
    var hash: String? = null
    var uploadstate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            hash = stringAdapter.fromJson(reader)
            // An explicit JSON null is rejected at once. An absent key is caught only after the
            // object ends, by missingProperty.
            if (hash == null) {
                throw JsonErrorHelper.unexpectedNull("hash", "hash", reader)
            }
        }
        1 -> {
            uploadstate = stringAdapter.fromJson(reader)
            if (uploadstate == null) {
                throw JsonErrorHelper.unexpectedNull("uploadstate", "uploadstate", reader)
            }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so unknown keys with values of any
          // shape are tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both values are checked here, so a missing hash is reported before uploadstate is looked at.
    return UpdateResourceReq.Resource(
        hash = hash ?: throw JsonErrorHelper.missingProperty("hash", "hash", reader),
        uploadstate = uploadstate ?: throw JsonErrorHelper.missingProperty("uploadstate", "uploadstate", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UpdateResourceReq.Resource?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hash")
    stringAdapter.toJson(writer, value_.hash)
    writer.name("uploadstate")
    stringAdapter.toJson(writer, value_.uploadstate)
    writer.endObject()
  }
}
