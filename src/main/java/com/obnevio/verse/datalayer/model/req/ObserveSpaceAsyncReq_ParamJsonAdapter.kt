/*
 * Reads and writes ObserveSpaceAsyncReq.Param as a JSON object with a required, non-null spaceGuid
 * and an optional shareFromGuid whose default is null. fromJson uses a bit mask to record whether
 * the shareFromGuid key appeared. If the key appeared, it calls the constructor directly. If not,
 * it calls the synthetic defaults constructor through reflection and caches that constructor in a
 * volatile field shared by all calls.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@OptIn(ExperimentalStdlibApi::class)
internal class ObserveSpaceAsyncReq_ParamJsonAdapter(moshi: Moshi) :
    JsonAdapter<ObserveSpaceAsyncReq.Param>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "shareFromGuid")

  private val spaceGuidAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "spaceGuid")

  /**
   * The nullable type lets shareFromGuid accept an explicit JSON null, unlike spaceGuid.
   */
  private val shareFromGuidAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "shareFromGuid")

  @Volatile
  private var constructorRef: Constructor<ObserveSpaceAsyncReq.Param>? = null

  override fun fromJson(reader: JsonReader): ObserveSpaceAsyncReq.Param {
    // Bit 1 tracks shareFromGuid. Bit 0 belongs to spaceGuid, which has no default, so it stays
    // set.
    var mask0 = -1
    var spaceGuid: String? = null
    var shareFromGuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> spaceGuid = spaceGuidAdapter.fromJson(reader) ?: throw unexpectedNull("spaceGuid",
            "spaceGuid", reader)
        1 -> {
          // An explicit null still counts as supplied, so the bit is cleared even when the value
          // read is null.
          shareFromGuid = shareFromGuidAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd means the shareFromGuid key was seen. For {"spaceGuid":"s"} the mask stays -1, so
    // the reflective path runs and applies the default null.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ObserveSpaceAsyncReq.Param(
          spaceGuid = spaceGuid ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
          shareFromGuid = shareFromGuid
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ObserveSpaceAsyncReq.Param> = this.constructorRef ?:
      ObserveSpaceAsyncReq.Param::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A missing spaceGuid fails before construction. The trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          spaceGuid ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
          shareFromGuid,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ObserveSpaceAsyncReq.Param?) {
    // A null Param is rejected; nullable values need the adapter wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    spaceGuidAdapter.toJson(writer, value.spaceGuid)
    writer.name("shareFromGuid")
    // A null shareFromGuid is passed on as null; the writer's serializeNulls setting decides
    // whether the key appears in the output.
    shareFromGuidAdapter.toJson(writer, value.shareFromGuid)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ObserveSpaceAsyncReq.Param)"
}
