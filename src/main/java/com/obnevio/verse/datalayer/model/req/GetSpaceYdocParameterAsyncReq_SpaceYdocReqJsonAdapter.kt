/*
 * Reads and writes the SpaceYdocReq request as JSON through Moshi, with spaceGuid as its only
 * field, which must be present and non-null. fromJson walks the object's keys against a one-name
 * options table and skips any other key, and toJson always writes that single field.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetSpaceYdocParameterAsyncReq_SpaceYdocReqJsonAdapter(moshi: Moshi) : JsonAdapter<GetSpaceYdocParameterAsyncReq.SpaceYdocReq>() {
    /**
     * selectName returns 0 for spaceGuid and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    override fun fromJson(reader: JsonReader): GetSpaceYdocParameterAsyncReq.SpaceYdocReq {
      var spaceGuid: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // A JSON null here throws at once rather than counting as a missing key.
          0 ->
            spaceGuid = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("spaceGuid",
                "spaceGuid", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // spaceGuid can still be null here only when its key never appeared, which throws a
      // missing-property error.
      return GetSpaceYdocParameterAsyncReq.SpaceYdocReq(
          spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader)
      )
    }

    override fun toJson(writer: JsonWriter, value_: GetSpaceYdocParameterAsyncReq.SpaceYdocReq?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("spaceGuid")
      stringAdapter.toJson(writer, value_.spaceGuid)
      writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetSpaceYdocParameterAsyncReq.SpaceYdocReq)"
}
