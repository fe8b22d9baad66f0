/*
 * Converts one path entry between JSON and objects. guid is required, while title and icon are
 * optional strings. Two string adapters from the same Moshi instance serve the fields: one treated
 * as non-null for guid, and one whose result may be null for title and icon. Unknown keys are
 * skipped, and writing emits guid, title and icon in that order.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class GetPathAsyncRsp_PathJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPathAsyncRsp.Path>() {
  private val options: JsonReader.Options = JsonReader.Options.of("guid", "title", "icon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "guid")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  override fun fromJson(reader: JsonReader): GetPathAsyncRsp.Path {
    reader.beginObject()
    var guid: String? = null
    var title: String? = null
    var icon: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          guid = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("guid", "guid",
              reader)
        }
        1 -> {
          // An absent title key leaves title null, whereas guid throws when it is absent or null.
          title = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          icon = nullableStringAdapter.fromJson(reader)
        }
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"guid":"g","title":"t"} yields Path(g, t, null), while {"title":"t"} throws
    // here for the missing guid.
    return GetPathAsyncRsp.Path(
        guid = guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
        title = title,
        icon = icon
    )
  }

  override fun toJson(writer: JsonWriter, value: GetPathAsyncRsp.Path?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guid")
    stringAdapter.toJson(writer, value.guid)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GetPathAsyncRsp.Path)"
}
