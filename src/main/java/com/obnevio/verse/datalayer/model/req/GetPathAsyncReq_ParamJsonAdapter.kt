/*
 * Reads and writes the JSON form of GetPathAsyncReq.Param with Moshi. fromJson walks the object's
 * keys through a preselected name table, keeps each value in a local, and uses a bit mask to
 * record which optional fields (from, shareFromGuid) appeared. When both appeared, the public
 * constructor is called. Otherwise the defaults constructor is looked up by reflection, cached in
 * constructorRef and called with the mask, so absent fields take their declared defaults. toJson
 * writes all four keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetPathAsyncReq_ParamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetPathAsyncReq.Param>() {
  /**
   * The order here fixes what selectName returns: spaceGuid 0, guid 1, from 2, shareFromGuid 3,
   * and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "guid", "from",
      "shareFromGuid")

  /**
   * A non-null String adapter shared by spaceGuid and guid, so a JSON null for either one throws
   * unexpectedNull in fromJson.
   */
  private val spaceGuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(),
      "spaceGuid")

  /**
   * A nullable String adapter shared by from and shareFromGuid, so an explicit JSON null is
   * accepted for both.
   */
  private val fromAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(),
      "from")

  /**
   * Holds the reflected defaults constructor after its first lookup, so later reads skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<GetPathAsyncReq.Param>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GetPathAsyncReq.Param)"

  override fun fromJson(reader: JsonReader): GetPathAsyncReq.Param {
    var spaceGuid: String? = null
    var guid: String? = null
    var from: String? = null
    var shareFromGuid: String? = null
    // All bits start set. Bit 2 is cleared when from is read and bit 3 when shareFromGuid is read;
    // an explicit null still counts as present.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> spaceGuid = spaceGuidAdapter.fromJson(reader)
            ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
        1 -> guid = spaceGuidAdapter.fromJson(reader)
            ?: throw JsonErrorHelper.unexpectedNull("guid", "guid", reader)
        2 -> {
          from = fromAdapter.fromJson(reader)
          mask = mask and (0x4).inv()
        }
        3 -> {
          shareFromGuid = fromAdapter.fromJson(reader)
          mask = mask and (0x8).inv()
        }
      }
    }
    reader.endObject()
    // With both optional keys present, the mask is -1 with bits 2 and 3 cleared, which is
    // 0xfffffff3. With only from present it is 0xfffffffb, so the reflective branch runs and the
    // set bit 3 tells the constructor to apply shareFromGuid's default.
    return if (mask == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      GetPathAsyncReq.Param(
          spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid",
              "spaceGuid", reader),
          guid = guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
          from = from,
          shareFromGuid = shareFromGuid
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          GetPathAsyncReq.Param::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER)
          .also {
              this.constructorRef = it
          }
      // Bits 0 and 1 are never cleared, and a missing spaceGuid or guid throws missingProperty on
      // either branch. The trailing null fills the constructor's marker parameter.
      localConstructor.newInstance(
          spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
          guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
          from,
          shareFromGuid,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetPathAsyncReq.Param?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    spaceGuidAdapter.toJson(writer, value_.spaceGuid)
    writer.name("guid")
    spaceGuidAdapter.toJson(writer, value_.guid)
    writer.name("from")
    fromAdapter.toJson(writer, value_.from)
    writer.name("shareFromGuid")
    fromAdapter.toJson(writer, value_.shareFromGuid)
    writer.endObject()
  }
}
