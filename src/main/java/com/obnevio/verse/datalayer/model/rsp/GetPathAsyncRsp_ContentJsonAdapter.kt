/*
 * Converts the content block between JSON and objects, and requires both a spaceGuid string and a
 * path array. The array is read through a Moshi adapter for a List of Path, which hands each
 * element to the Path adapter, so one bad entry fails the whole content. Reading accepts the keys
 * in any order and ignores unknown ones. Writing emits spaceGuid first, then path.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class GetPathAsyncRsp_ContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPathAsyncRsp.Content>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "path")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "spaceGuid")

  /**
   * Types.newParameterizedType builds the List<Path> type, so Moshi can supply an adapter that
   * reads the elements as Path.
   */
  private val listOfPathAdapter: JsonAdapter<List<GetPathAsyncRsp.Path>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GetPathAsyncRsp.Path::class.java),
      emptySet(), "path")

  override fun fromJson(reader: JsonReader): GetPathAsyncRsp.Content {
    reader.beginObject()
    var spaceGuid: String? = null
    var path: List<GetPathAsyncRsp.Path>? = null
    // If a key repeats, the last value read wins, because each branch simply reassigns.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for either key throws at once, while a missing key is found only
          // after the object ends.
          spaceGuid = stringAdapter.fromJson(reader) ?: throw
              JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
        }
        1 -> {
          path = listOfPathAdapter.fromJson(reader) ?: throw
              JsonErrorHelper.unexpectedNull("path", "path", reader)
        }
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetPathAsyncRsp.Content(
        spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
        path = path ?: throw JsonErrorHelper.missingProperty("path", "path", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetPathAsyncRsp.Content?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    stringAdapter.toJson(writer, value.spaceGuid)
    writer.name("path")
    listOfPathAdapter.toJson(writer, value.path)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GetPathAsyncRsp.Content)"
}
