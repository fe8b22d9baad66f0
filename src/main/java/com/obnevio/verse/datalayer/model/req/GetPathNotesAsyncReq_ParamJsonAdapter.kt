/*
 * Converts GetPathNotesAsyncReq.Param to and from JSON with Moshi. fromJson matches keys against a
 * fixed name table, keeps the values in locals, and uses one mask bit to note whether
 * shareFromGuid appeared. The public constructor runs when it did; otherwise the reflected
 * defaults constructor, cached in constructorRef, applies shareFromGuid's default. toJson writes
 * the three keys in declaration order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetPathNotesAsyncReq_ParamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetPathNotesAsyncReq.Param>() {
  /**
   * selectName returns 0 for spaceGuid, 1 for guid, 2 for shareFromGuid, and -1 for any other key,
   * which is then skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "guid", "shareFromGuid")

  /**
   * This non-null String adapter is reused for guid, so a JSON null in either required field
   * throws unexpectedNull.
   */
  private val spaceGuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(),
      "spaceGuid")

  private val shareFromGuidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shareFromGuid")

  @Volatile
  private var constructorRef: Constructor<GetPathNotesAsyncReq.Param>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GetPathNotesAsyncReq.Param)"

  override fun fromJson(reader: JsonReader): GetPathNotesAsyncReq.Param {
    var spaceGuid: String? = null
    var guid: String? = null
    var shareFromGuid: String? = null
    // Only bit 2, matching shareFromGuid's constructor position, is ever cleared; the required
    // fields carry no bit.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          spaceGuid = spaceGuidAdapter.fromJson(reader)
              ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
        }
        1 -> {
          guid = spaceGuidAdapter.fromJson(reader)
              ?: throw JsonErrorHelper.unexpectedNull("guid", "guid", reader)
        }
        2 -> {
          // Even an explicit null clears the bit, so the null is passed through directly rather
          // than through the default.
          shareFromGuid = shareFromGuidAdapter.fromJson(reader)
          mask = mask and (-5)
        }
      }
    }
    reader.endObject()
    // -5 is -1 with bit 2 cleared, meaning shareFromGuid was present. When the key is absent, the
    // mask stays -1 and the reflective branch runs.
    return if (mask == -5) {
      // All parameters with defaults are set, invoke the constructor directly
      GetPathNotesAsyncReq.Param(
          spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid",
              "spaceGuid", reader),
          guid = guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
          shareFromGuid = shareFromGuid
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          GetPathNotesAsyncReq.Param::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER)
          .also {
              this.constructorRef = it
          }
      // The required fields are still checked here, so a missing spaceGuid or guid throws
      // missingProperty. The final null fills the constructor's marker parameter.
      localConstructor.newInstance(
          spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
          guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
          shareFromGuid,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetPathNotesAsyncReq.Param?) {
    // Null is refused rather than written; a caller wanting a JSON null wraps the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    spaceGuidAdapter.toJson(writer, value_.spaceGuid)
    writer.name("guid")
    spaceGuidAdapter.toJson(writer, value_.guid)
    writer.name("shareFromGuid")
    shareFromGuidAdapter.toJson(writer, value_.shareFromGuid)
    writer.endObject()
  }
}
